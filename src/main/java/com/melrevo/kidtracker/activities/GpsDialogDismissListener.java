/*
 * Dialog button listener. Its parameter named dialog shadows the field, so it dismisses the dialog
 * that received the click rather than the stored add-GPS-device dialog.
 */
package com.melrevo.kidtracker.activities;

import android.content.DialogInterface;

final class GpsDialogDismissListener implements DialogInterface.OnClickListener {
    final AddChildActivity$AddGpsDeviceDialog dialog;

    GpsDialogDismissListener(AddChildActivity$AddGpsDeviceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
