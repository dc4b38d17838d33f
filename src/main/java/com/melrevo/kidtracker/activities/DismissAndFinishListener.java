/*
 * Dialog button listener that dismisses the clicked dialog and then finishes the add-child
 * activity, closing that screen as well.
 */
package com.melrevo.kidtracker.activities;

import android.content.DialogInterface;

final class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final AddChildActivity activity;

    DismissAndFinishListener(AddChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
