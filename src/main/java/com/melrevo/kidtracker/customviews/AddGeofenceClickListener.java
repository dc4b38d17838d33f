/*
 * Click handler that asks its BoundaryDialog to add a geofence, whichever view was clicked.
 */
package com.melrevo.kidtracker.customviews;

import android.view.View;

final class AddGeofenceClickListener implements View.OnClickListener {
    final BoundaryDialog dialog;
    
    AddGeofenceClickListener(BoundaryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.addGeofence();
    }
}
