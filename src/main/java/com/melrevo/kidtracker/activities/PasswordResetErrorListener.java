/*
 * Dialog button listener for the reset error alert that dismisses only that alert, leaving the
 * reset password dialog open.
 */
package com.melrevo.kidtracker.activities;

import android.content.DialogInterface;

final class PasswordResetErrorListener implements DialogInterface.OnClickListener {
    final PasswordResetTask task;

    PasswordResetErrorListener(PasswordResetTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
