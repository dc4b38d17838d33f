/*
 * Click listener that forwards any click to the reset password dialog's onResetClick handler.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class ResetConfirmListener implements View.OnClickListener {
    final LoginActivty$ResetPasswordDialog dialog;

    ResetConfirmListener(LoginActivty$ResetPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onResetClick();
    }
}
