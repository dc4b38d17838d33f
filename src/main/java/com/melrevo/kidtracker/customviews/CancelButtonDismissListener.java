/*
 * Click handler that only dismisses the InfoAlertDialog it was built with, whichever view was
 * clicked.
 */
package com.melrevo.kidtracker.customviews;

import android.view.View;

final class CancelButtonDismissListener implements View.OnClickListener {
    final InfoAlertDialog dialog;
    
    CancelButtonDismissListener(InfoAlertDialog dialog) {
        this.dialog = dialog;
    }

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
