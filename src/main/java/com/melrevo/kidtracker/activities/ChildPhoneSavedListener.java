/*
 * Dialog button handler that dismisses the dialog and then finishes the child settings activity,
 * so the settings screen closes along with the dialog.
 */
package com.melrevo.kidtracker.activities;

import android.content.DialogInterface;

final class ChildPhoneSavedListener implements DialogInterface.OnClickListener {
    final ChildSettingsActivity activity;

    ChildPhoneSavedListener(ChildSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(
            DialogInterface dialogInterface,
            int i
    ) {
        dialogInterface.dismiss();
        activity.finish();
    }
}
