/*
 * Click listener that calls save on the parent phone dialog it holds, whichever view was clicked.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class ParentPhoneSaveListener implements View.OnClickListener {
    final ChildSettingsActivity$SettingFragment$ParentPhoneDialog dialog;

    ParentPhoneSaveListener(ChildSettingsActivity$SettingFragment$ParentPhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.save();
    }
}
