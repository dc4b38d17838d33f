/*
 * Click listener that forwards any click to the history activity's onLeftArrow handler.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class HistoryLeftArrowListener implements View.OnClickListener {
    final HistoryActivity activity;

    HistoryLeftArrowListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onLeftArrow();
    }
}
