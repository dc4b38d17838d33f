/*
 * Click listener that closes the history screen by finishing its activity on any click.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class HistoryFinishListener implements View.OnClickListener {
    final HistoryActivity activity;

    HistoryFinishListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
