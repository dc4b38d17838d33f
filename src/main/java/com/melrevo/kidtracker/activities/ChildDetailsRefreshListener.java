/*
 * Click listener that hands every click on its view to ChildDetailsActivity.refreshPosition and
 * keeps no state other than the activity.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class ChildDetailsRefreshListener implements View.OnClickListener {
    final ChildDetailsActivity activity;

    ChildDetailsRefreshListener(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.refreshPosition();
    }
}
