/*
 * Acts only when the splash animation ends: it removes the splash layout from the child details
 * view and then shows the add-child tutorial. Start, cancel and repeat events are ignored.
 */
package com.melrevo.kidtracker.activities;

import android.animation.Animator;

final class SplashAnimationListener implements Animator.AnimatorListener {
    final ChildDetailsActivity activity;
    SplashAnimationListener(ChildDetailsActivity activity) {
        this.activity = activity;
    }
    public final void onAnimationStart(Animator animation) {
    }

    public final void onAnimationEnd(Animator animation) {
        activity.childDetailsViewRelativeLayout.removeView(activity.mSplashScreenRelativeLayout);
        activity.showAddChildTutorial();
    }

    public final void onAnimationCancel(Animator animation) {
    }

    public final void onAnimationRepeat(Animator animation) {
    }
}
