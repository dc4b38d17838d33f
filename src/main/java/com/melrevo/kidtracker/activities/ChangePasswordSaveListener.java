/*
 * Button listener that hands each click to the change-password dialog's save method; the dialog
 * does the actual saving, not this class.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class ChangePasswordSaveListener implements View.OnClickListener {
    final ChildSettingsActivity$SettingFragment$ChangePasswordDialog dialog;

    ChangePasswordSaveListener(ChildSettingsActivity$SettingFragment$ChangePasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.save();
    }
}
