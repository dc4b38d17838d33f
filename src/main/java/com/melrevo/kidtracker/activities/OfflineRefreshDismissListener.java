/*
 * Dialog button handler that only dismisses the dialog it was clicked in, taking no further action
 * on the child details screen.
 */
package com.melrevo.kidtracker.activities;

import android.content.DialogInterface;

final class OfflineRefreshDismissListener implements DialogInterface.OnClickListener {
    final ChildDetailsActivity activity;

    OfflineRefreshDismissListener(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(
            final DialogInterface dialog,
            int id
    ) {
        dialog.dismiss();
    }
}
