/*
 * Autofocus completion callback for the add-child camera. Whether or not focusing succeeded, it
 * posts the activity's autoFocusTask on the activity handler one second later, so focusing
 * repeats.
 */
package com.melrevo.kidtracker.activities;

import android.hardware.Camera;

final class AddChildAutoFocusCallback implements Camera.AutoFocusCallback {
    final AddChildActivity activity;

    AddChildAutoFocusCallback(AddChildActivity activity) {
        this.activity = activity;
    }

    /* Po sekundzie ponawia automatyczne ustawianie ostrości */
    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        activity.handler.postDelayed(activity.autoFocusTask, 1000);
    }
}
