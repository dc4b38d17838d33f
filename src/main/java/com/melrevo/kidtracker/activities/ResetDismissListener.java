package com.melrevo.kidtracker.activities;

import android.content.DialogInterface;

final class ResetDismissListener implements DialogInterface.OnClickListener {
    final LoginActivty$ResetPasswordDialog dialog;

    ResetDismissListener(LoginActivty$ResetPasswordDialog dialog2) {
        dialog = dialog2;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        dialog1.dismiss();
    }
}
