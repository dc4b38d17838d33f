/*
 * Dialog button listener for the reset success alert that closes the reset password dialog held by
 * the task as well as the alert itself.
 */
package com.melrevo.kidtracker.activities;

import android.content.DialogInterface;

final class PasswordResetSuccessListener implements DialogInterface.OnClickListener {
    final PasswordResetTask task;

    PasswordResetSuccessListener(PasswordResetTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.dialog.dismiss();
        dialog.dismiss();
    }
}
