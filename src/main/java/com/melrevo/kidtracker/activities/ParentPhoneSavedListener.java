/*
 * Dialog button handler that dismisses the dialog and then finishes ChildSettingsActivity, so
 * acknowledging the dialog also closes the settings screen.
 */
package com.melrevo.kidtracker.activities;

import android.content.DialogInterface;

final class ParentPhoneSavedListener implements DialogInterface.OnClickListener {
    final ChildSettingsActivity activity;

    ParentPhoneSavedListener(ChildSettingsActivity activity) {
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
