package com.melrevo.kidtracker.customviews;

import android.animation.Animator;

/**
 * Removes the help fragment once its fade animation ends.
 */
final class HelpFragmentAnimatorListener implements Animator.AnimatorListener {
    final HelpFragment fragment;
    
    HelpFragmentAnimatorListener(HelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Uses the static hostActivity, so it must still be set when the animation ends; the
        // fragment removed is this listener's own, whatever the static instance points at now.
        android.support.v4.app.FragmentTransaction transaction = HelpFragment.hostActivity.getSupportFragmentManager().beginTransaction();
        
        transaction.remove(fragment);
        transaction.commit();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        
    }
}
