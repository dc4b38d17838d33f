/*
 * Dialog button handler that cancels the dialog. It can also finish the hosting activity when
 * finishOnClick is set.
 */
package com.melrevo.kidtracker.events;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public final class ErrorDialogListener implements DialogInterface.OnClickListener {
    final Context context;
    final boolean finishOnClick;

    public ErrorDialogListener(Context context) {
        // The only constructor sets this false, so a click just cancels.
        this.finishOnClick = false;
        this.context = context;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        // The finish branch casts the context, which then has to be an Activity.
        if (finishOnClick) {
            ((Activity) context).finish();
        }
    }
}
