/*
 * Runs one tick of a countdown: while auto-move is off, it lowers refreshIntervalSeconds by one
 * and shows the value, for example 3 becomes "2s". At zero it turns auto-move back on.
 */
package com.melrevo.kidtracker.activities;

final class AutoMoveCountdownRunnable implements Runnable {
    final  ChildDetailsActivity activity;
    AutoMoveCountdownRunnable(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if (!activity.autoMoveCamera) {
            --activity.refreshIntervalSeconds;
            activity.mAutoMoveCameraTextView.setText(activity.refreshIntervalSeconds + "s");
            if (activity.refreshIntervalSeconds == 0) {
                activity.onEnableAutoMoveCamera();
            }
        }
        // Schedules refreshRunnable one second later whether or not the countdown ran on this
        // tick.
        activity.handler.postDelayed(activity.refreshRunnable, 1000);
    }
}
