/*
 * Shows an error alert in the history activity saying no history exists. The positions task posts
 * it to the UI thread when its request fails.
 */
package com.melrevo.kidtracker.activities;

import com.melrevo.kidtracker.customviews.InfoAlertDialog;
import com.melrevo.kidtrackerparent.R;

final class PositionsErrorRunnable implements Runnable {
    final PositionsForDaysTask task;

    PositionsErrorRunnable(PositionsForDaysTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        InfoAlertDialog.showOkDialog(task.activity, task.activity.getString(R.string.error_text), task.activity.getString(R.string.history_not_exist));
    }
}
