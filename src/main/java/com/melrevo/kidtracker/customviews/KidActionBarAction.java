/*
 * Actions KidActionBar reports to its ActionListener; KidActionBar itself never sends BACK.
 */
package com.melrevo.kidtracker.customviews;

public enum KidActionBarAction {
	MENU,
	REFRESH,
	ACCEPT,
	BACK,
	TRASH,
	SHOW_CHILDREN,
	CALENDAR
}
