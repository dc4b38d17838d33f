/*
 * Frame layout that watches every touch passing to its children. It calls the context's
 * SwipeListener.onSwipe when a finger lifts more than 20 px from where it went down. Every event
 * is still passed on to the children afterwards.
 */
package com.melrevo.kidtracker.customviews;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class SwipeFrameLayout extends FrameLayout {
	final TouchableMapFragment fragment;
	private long lastTime = 0;
	private float downX = 0, downY = 0;
	private final SwipeListener listener;

	public SwipeFrameLayout(final TouchableMapFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
        try {
            listener = (SwipeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnChangeListener");
        }
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			/* Touch or Drag down */
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				
				break;
			case MotionEvent.ACTION_UP:
				float finishX = event.getX();
	            float finishY = event.getY();
	            
	            float dst = (float) Math.sqrt(((finishX-downX)*(finishX-downX))+((finishY-downY)*(finishY-downY)));
	            
	            // Straight-line distance in pixels. A press at (0,0) lifted at (15,15) gives about
	            // 21.2 and counts as a swipe, while (10,10) gives about 14.1 and does not.
	            if (dst > 20) {
	                if (listener != null) {
	                    listener.onSwipe();
	                }
	            }
				
				break;
		}
		return super.dispatchTouchEvent(event);
	}
}
