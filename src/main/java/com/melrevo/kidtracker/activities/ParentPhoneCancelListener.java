/*
 * Click listener that cancels the parent phone dialog it holds, whichever view the click came
 * from.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class ParentPhoneCancelListener implements View.OnClickListener {
    final ChildSettingsActivity$SettingFragment$ParentPhoneDialog dialog;

    ParentPhoneCancelListener(ChildSettingsActivity$SettingFragment$ParentPhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
