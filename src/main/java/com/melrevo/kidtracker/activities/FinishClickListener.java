/*
 * Click listener that finishes the add-child activity on every click of its view.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final AddChildActivity activity;

    FinishClickListener(AddChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
