/*
 * Dialog button listener that only dismisses the clicked dialog and leaves the add-child activity
 * open.
 */
package com.melrevo.kidtracker.activities;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final AddChildActivity activity;

    DialogDismissListener(AddChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
