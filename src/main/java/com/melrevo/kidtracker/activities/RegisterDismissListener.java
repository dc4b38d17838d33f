/*
 * Dialog button listener for the registration screen that dismisses the dialog which was clicked,
 * for any button.
 */
package com.melrevo.kidtracker.activities;

import android.content.DialogInterface;

final class RegisterDismissListener implements DialogInterface.OnClickListener {
    final RegisterUserActivity activity;

    RegisterDismissListener(RegisterUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
