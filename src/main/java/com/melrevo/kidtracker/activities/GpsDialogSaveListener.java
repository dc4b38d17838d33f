/*
 * Click listener that calls save on the add-GPS-device dialog for every click of its view.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class GpsDialogSaveListener implements View.OnClickListener {
    final AddChildActivity$AddGpsDeviceDialog dialog;

    GpsDialogSaveListener(AddChildActivity$AddGpsDeviceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.save();
    }
}
