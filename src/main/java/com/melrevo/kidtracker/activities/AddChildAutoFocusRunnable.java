/*
 * Runs one autofocus pass on the add-child camera and is skipped when the camera is null or the
 * activity is inactive, which ends the repeating cycle.
 */
package com.melrevo.kidtracker.activities;

final class AddChildAutoFocusRunnable implements Runnable {
    final AddChildActivity activity;

    AddChildAutoFocusRunnable(AddChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.camera != null && activity.isActive)
            activity.camera.autoFocus(activity.autoFocusCallback);
    }
}
