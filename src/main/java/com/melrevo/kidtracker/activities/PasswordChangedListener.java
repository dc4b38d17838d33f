/*
 * Dialog button handler that only dismisses the dialog. Unlike the phone and address handlers, it
 * leaves the settings activity open.
 */
package com.melrevo.kidtracker.activities;

import android.content.DialogInterface;

final class PasswordChangedListener implements DialogInterface.OnClickListener {
    final ChildSettingsActivity activity;

    PasswordChangedListener(ChildSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(
            DialogInterface dialogInterface,
            int i
    ) {
        dialogInterface.dismiss();
    }
}
