/*
 * Click handler that reports an accept to a DialogInterface listener, passing the held
 * InfoAlertDialog and button index 0. It leaves dismissing the dialog to that listener.
 */
package com.melrevo.kidtracker.customviews;

import android.content.DialogInterface;
import android.view.View;

final class UntitledDialogAcceptListener implements View.OnClickListener {
    final DialogInterface.OnClickListener clickListener;
    final InfoAlertDialog dialog;
    
    UntitledDialogAcceptListener(DialogInterface.OnClickListener clickListener, InfoAlertDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

	@Override
	public final void onClick(View v) {
		clickListener.onClick(dialog, 0);
	}
}
