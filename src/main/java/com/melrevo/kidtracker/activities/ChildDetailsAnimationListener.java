/*
 * Listens to an animation on the child details screen and logs each phase under the
 * ChildDetailsActivity tag.
 */
package com.melrevo.kidtracker.activities;

import android.util.Log;
import android.view.animation.Animation;

final class ChildDetailsAnimationListener implements Animation.AnimationListener {

    final ChildDetailsActivity activity;

    ChildDetailsAnimationListener(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Log.d("ChildDetailsActivity", "animation stop");
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
        // At every repeat it checks the activity's waitingForPosition flag and cancels the
        // animation once the flag is false. As a result, a repeating animation keeps running only
        // while a position is awaited.
        if (!activity.waitingForPosition) {
            animation.cancel();
        }
        Log.d("ChildDetailsActivity", "animation repeat");
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        Log.d("ChildDetailsActivity", "animation start");
    }
}
