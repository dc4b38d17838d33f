/*
 * Text watcher that capitalises the first character of the add-GPS-device name when that character
 * is an ASCII lowercase letter.
 */
package com.melrevo.kidtracker.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class GpsDialogNameCapitalizer implements TextWatcher {
    final AddChildActivity$AddGpsDeviceDialog dialog;

    GpsDialogNameCapitalizer(AddChildActivity$AddGpsDeviceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Codes 97 to 122 are 'a' to 'z', and subtracting 32 gives the capital, so "tracker"
        // becomes "Tracker". The replace fires this watcher again, but by then the first character
        // is uppercase and nothing changes.
        if (s.length() > 0 && (int) s.charAt(0) > 96 && (int) (s.charAt(0)) <= 122)
            s.replace(0, 1, String.valueOf((char) (((int) s.charAt(0)) - 32)));
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
