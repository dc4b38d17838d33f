/*
 * Click listener that forwards any click to the history activity's onRightArrow handler.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class HistoryRightArrowListener implements View.OnClickListener {
    final HistoryActivity activity;

    HistoryRightArrowListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onRightArrow();
    }
}
