/*
 * Click listener that forwards every tap on its view to the owning AddChildActivity's scan method.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class AddChildScanClickListener implements View.OnClickListener {
    final AddChildActivity activity;

    AddChildScanClickListener(AddChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.scan();
    }
}
