/*
 * Click listener that forwards each click to pairClick on the AddChildActivity it was built with.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class PairClickListener implements View.OnClickListener {
	final AddChildActivity activity;

	PairClickListener(AddChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.pairClick();
	}
}
