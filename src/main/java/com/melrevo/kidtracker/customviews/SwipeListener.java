/*
 * Notified by SwipeFrameLayout when a touch travels over 20 pixels before release.
 */
package com.melrevo.kidtracker.customviews;

public interface SwipeListener {

	public void onSwipe();
}
