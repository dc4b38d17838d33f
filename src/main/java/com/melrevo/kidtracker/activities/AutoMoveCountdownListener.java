/*
 * Listens to the auto-move countdown animation on the child details screen. Only the end event
 * acts: it resets the auto-move camera and puts "30s" back on the label. Under Android's animator
 * contract a cancelled animation also reaches onAnimationEnd, so the reset runs then too.
 */
package com.melrevo.kidtracker.activities;

import android.animation.Animator;

final class AutoMoveCountdownListener implements Animator.AnimatorListener {
    final ChildDetailsActivity activity;

    AutoMoveCountdownListener(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ChildDetailsActivity.resetAutoMoveCamera(activity);
        activity.mAutoMoveCameraTextView.setText("30s");
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }
}
