/*
 * Ends a refresh: turns off the child list's loading state and stops the timeout timer.
 */
package com.melrevo.kidtracker.activities;

final class RefreshRunnable implements Runnable {
    final  ChildDetailsActivity activity;
     RefreshRunnable(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.childListAdapter.setLoading(false);

        activity.timeoutTimer.stop();
    }
}
