/*
 * Dialog button listener that dismisses the dialog interface that was clicked, for any button,
 * rather than the reset password dialog it holds.
 */
package com.melrevo.kidtracker.activities;

import android.content.DialogInterface;

final class ResetDismissListener implements DialogInterface.OnClickListener {
    final LoginActivty$ResetPasswordDialog dialog;

    ResetDismissListener(LoginActivty$ResetPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
