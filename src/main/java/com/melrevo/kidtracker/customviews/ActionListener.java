/*
 * Contract through which KidActionBar reports which action button the user tapped.
 */
package com.melrevo.kidtracker.customviews;

public interface ActionListener {
	public void onActionSelected(KidActionBarAction action);
}
