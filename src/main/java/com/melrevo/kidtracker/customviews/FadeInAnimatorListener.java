package com.melrevo.kidtracker.customviews;

import android.animation.Animator;

/**
 * Listens to the help fragment's fade-in. The fragment stays shown until the help finishes, so
 * nothing is done here; the removal after the fade-out is HelpFragmentAnimatorListener's.
 */
final class FadeInAnimatorListener implements Animator.AnimatorListener {
    final HelpFragment fragment;

    FadeInAnimatorListener(HelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    /**
     * Left empty: removing the fragment here would hide the help as soon as it appeared, before
     * the help is finished.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {

    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }
}
