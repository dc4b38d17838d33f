/*
 * Click listener that cancels the phone dialog it holds, whichever view the click came from.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class PhoneCancelListener implements View.OnClickListener {
    final ChildSettingsActivity$SettingFragment$PhoneDialog dialog;

    PhoneCancelListener(ChildSettingsActivity$SettingFragment$PhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
