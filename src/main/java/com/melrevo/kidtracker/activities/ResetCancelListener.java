/*
 * Click listener that forwards any click to the reset password dialog's onCancelClick handler.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class ResetCancelListener implements View.OnClickListener {
    final LoginActivty$ResetPasswordDialog dialog;

    ResetCancelListener(LoginActivty$ResetPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onCancelClick();
    }
}
