/*
 * Click listener that hands every click on its view to ChildDetailsActivity.onEnableAutoMoveCamera
 * and keeps no state other than the activity.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class ChildDetailsAutoMoveListener implements View.OnClickListener {
    final ChildDetailsActivity activity;

    ChildDetailsAutoMoveListener(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onEnableAutoMoveCamera();
    }
}
