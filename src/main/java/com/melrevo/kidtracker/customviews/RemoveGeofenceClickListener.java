/*
 * Click handler that forwards any click to BoundaryDialog.onRemoveGeofenceClick, leaving the
 * removal steps to the dialog.
 */
package com.melrevo.kidtracker.customviews;

import android.view.View;

final class RemoveGeofenceClickListener implements View.OnClickListener {
    final BoundaryDialog dialog;
    
    RemoveGeofenceClickListener(BoundaryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.onRemoveGeofenceClick();
    }
}
