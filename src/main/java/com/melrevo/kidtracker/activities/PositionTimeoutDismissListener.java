/*
 * Dialog button handler for the child details screen that only dismisses its dialog and does not
 * touch the activity it holds.
 */
package com.melrevo.kidtracker.activities;

import android.content.DialogInterface;

final class PositionTimeoutDismissListener implements DialogInterface.OnClickListener {
    final ChildDetailsActivity activity;

    PositionTimeoutDismissListener(ChildDetailsActivity activity) {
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
