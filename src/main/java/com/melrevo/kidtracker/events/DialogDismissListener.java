/*
 * Button handler for the purchase-finished dialog: a click only dismisses the dialog and changes
 * no billing or purchase state.
 */
package com.melrevo.kidtracker.events;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final PurchaseResultHandler owner;

    DialogDismissListener(PurchaseResultHandler purchaseResultHandler) {
        this.owner = purchaseResultHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
