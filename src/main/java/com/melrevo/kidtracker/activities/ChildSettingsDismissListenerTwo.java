package com.melrevo.kidtracker.activities;

import android.content.DialogInterface;

/**
 * Dialog button that only closes the dialog and leaves settings open.
 */
final class ChildSettingsDismissListenerTwo implements DialogInterface.OnClickListener {
    final ChildSettingsActivity activity;

    ChildSettingsDismissListenerTwo(ChildSettingsActivity activity) {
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
