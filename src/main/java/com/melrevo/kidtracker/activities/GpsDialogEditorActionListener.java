/*
 * Editor action listener for the add-GPS-device dialog that always returns false, so every
 * keyboard action falls through to the TextView's default handling.
 */
package com.melrevo.kidtracker.activities;

import android.view.KeyEvent;
import android.widget.TextView;

final class GpsDialogEditorActionListener implements TextView.OnEditorActionListener {
    final AddChildActivity$AddGpsDeviceDialog dialog;

    GpsDialogEditorActionListener(AddChildActivity$AddGpsDeviceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
