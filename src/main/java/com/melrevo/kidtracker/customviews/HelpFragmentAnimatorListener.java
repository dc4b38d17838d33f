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
    public final void onAnimationCancel(Animator arg0) {
        
    }

    @Override
    public final void onAnimationEnd(Animator arg0) {
        // Uses the static hostActivity and instance, so both must still be set when the animation
        // ends.
        android.support.v4.app.FragmentTransaction transaction = HelpFragment.hostActivity.getSupportFragmentManager().beginTransaction();
        
        transaction.remove(HelpFragment.instance);
        transaction.commit();
    }

    @Override
    public final void onAnimationRepeat(Animator arg0) {
        
    }

    @Override
    public final void onAnimationStart(Animator arg0) {
        
    }
}
