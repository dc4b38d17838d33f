/*
 * Click listener that finishes the child settings activity it was built with, whichever view it is
 * attached to.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class ChildSettingsCloseClickListener implements View.OnClickListener {
    final ChildSettingsActivity activity;

    ChildSettingsCloseClickListener(ChildSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
