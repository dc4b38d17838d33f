/*
 * Click listener that forwards every click on its view to the add-child activity's appleClick
 * method.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class AppleClickListener implements View.OnClickListener {
    final AddChildActivity activity;

    AppleClickListener(AddChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.appleClick();
    }
}
