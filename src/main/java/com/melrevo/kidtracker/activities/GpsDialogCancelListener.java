/*
 * Click listener that cancels the add-GPS-device dialog. A cancel also notifies any cancel
 * listener set on that dialog, which a plain dismiss does not.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class GpsDialogCancelListener implements View.OnClickListener {
    final AddChildActivity$AddGpsDeviceDialog dialog;

    GpsDialogCancelListener(AddChildActivity$AddGpsDeviceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }
}
