/*
 * Click listener that hands every click on its view to ChildDetailsActivity.addChildDevice and
 * keeps no state other than the activity.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class ChildDetailsAddDeviceListener implements View.OnClickListener {
    final ChildDetailsActivity activity;

    ChildDetailsAddDeviceListener(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.addChildDevice();
    }
}
