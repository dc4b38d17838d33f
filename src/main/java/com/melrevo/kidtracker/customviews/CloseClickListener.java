/*
 * Click handler that forwards any click to SubscriptionDialog.close, which calls the dialog's
 * closeListener.
 */
package com.melrevo.kidtracker.customviews;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final SubscriptionDialog dialog;

	CloseClickListener(SubscriptionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.close();
	}
}
