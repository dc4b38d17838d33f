/*
 * Click listener that hands every click on its view to ChildDetailsActivity.addBoundary and keeps
 * no state other than the activity.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class ChildDetailsAddBoundaryListener implements View.OnClickListener {
    final ChildDetailsActivity activity;

    ChildDetailsAddBoundaryListener(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.addBoundary();
    }
}
