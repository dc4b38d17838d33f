/*
 * Button listener that cancels the change-password dialog it was built for, instead of going
 * through the dialog's save path.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class ChangePasswordCancelListener implements View.OnClickListener {
    final ChildSettingsActivity$SettingFragment$ChangePasswordDialog dialog;

    ChangePasswordCancelListener(ChildSettingsActivity$SettingFragment$ChangePasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
