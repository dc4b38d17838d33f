/*
 * Runs when an animation of a ChildBarRelativeLayout finishes and branches on the target's runtime
 * type. A ChildObject fills the bar with child info and a BoundaryObject fills it with boundary
 * info. A String hides the content panels and shows the seek bar. Any of these is then followed by
 * a 250 ms slide to -offset. Only onAnimationEnd does any work.
 */
package com.melrevo.kidtracker.customviews;

import android.animation.Animator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.melrevo.kidtracker.model.BoundaryObject;
import com.melrevo.kidtracker.model.ChildObject;

final class ChildBarAnimatorListener implements Animator.AnimatorListener {
	final ChildBarRelativeLayout layout;
	final Object target;
	final int offset;
	
	ChildBarAnimatorListener(ChildBarRelativeLayout layout, Object target, int offset) {
		this.layout = layout;
		this.target = target;
		this.offset = offset;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {

	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		if (target instanceof ChildObject) {
    		layout.setChildInfo((ChildObject) target);
    	} else if (target instanceof BoundaryObject) {
    		layout.setBoundaryInfo((BoundaryObject) target);
    	} else if (target instanceof String) {
    		layout.mChildBarContentRelativeLayout.setVisibility(View.GONE);
    		
    		// The boundary panel may be absent, so it is null-checked, while the other panels are
    		// used as if always present.
    		if (layout.mBoundaryContentRelativeLayout != null) {
    			layout.mBoundaryContentRelativeLayout.setVisibility(View.GONE);
    		}
    		
    		layout.mRefresFrameLayout.setVisibility(View.GONE);
    		layout.mSeekBarRelativeLayout.setVisibility(View.VISIBLE);
    	}
		
		// setListener(null) keeps this listener from firing again when the slide ends; otherwise
		// each end would start another slide.
		layout.animate().setDuration(250).translationY(-offset).setInterpolator(new DecelerateInterpolator()).setListener(null);
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
		
	}

	@Override
	public final void onAnimationStart(Animator animation) {

	}
}
