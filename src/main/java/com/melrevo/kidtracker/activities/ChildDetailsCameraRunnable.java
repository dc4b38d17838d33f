/*
 * Runnable that refreshes the child details widgets by passing the activity to
 * ChildDetailsUpdater.updateWidgets each time it runs, on whichever thread runs it.
 */
package com.melrevo.kidtracker.activities;

import com.melrevo.kidtracker.events.ChildDetailsUpdater;

final class ChildDetailsCameraRunnable implements Runnable {
    final ChildDetailsActivity activity;

    ChildDetailsCameraRunnable(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ChildDetailsUpdater.updateWidgets(activity);
    }
}
