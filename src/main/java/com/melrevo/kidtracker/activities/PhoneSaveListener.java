/*
 * Click listener that calls save on the phone dialog it holds, whichever view was clicked.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class PhoneSaveListener implements View.OnClickListener {
    final ChildSettingsActivity$SettingFragment$PhoneDialog dialog;

    PhoneSaveListener(ChildSettingsActivity$SettingFragment$PhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.save();
    }
}
