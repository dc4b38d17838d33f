/*
 * Close button handler for the subscription dialog. It releases the billing helper, when one
 * exists, before dismissing the dialog.
 */
package com.melrevo.kidtracker.events;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
    final SetupListener owner;

    DialogOkListener(SetupListener setupListener) {
        this.owner = setupListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        if (this.owner.owner.billingHelper != null) this.owner.owner.billingHelper.dispose();
        dialog.dismiss();
    }
}
