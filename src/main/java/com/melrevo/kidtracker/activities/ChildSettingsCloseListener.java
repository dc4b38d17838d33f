/*
 * View click listener that finishes its ChildSettingsActivity, the same action
 * ChildSettingsCloseClickListener performs.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class ChildSettingsCloseListener implements View.OnClickListener {
    final ChildSettingsActivity activity;

    ChildSettingsCloseListener(ChildSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
