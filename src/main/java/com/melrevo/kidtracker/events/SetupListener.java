/*
 * Reacts to billing setup. On success it builds the non-cancelable subscription dialog and wires
 * row selection to PurchaseStarter and the close button to DialogOkListener. It then queries
 * inventory for the SKUs on a background thread, and SubscriptionListInflater shows and fills the
 * dialog. On failure it only logs.
 */
package com.melrevo.kidtracker.events;

import android.os.Handler;
import android.util.Log;

import com.melrevo.kidtracker.billing.BillingClient;
import com.melrevo.kidtracker.billing.InventoryQueryTask;
import com.melrevo.kidtracker.billing.PurchaseListener;
import com.melrevo.kidtracker.billing.PurchaseResult;
import com.melrevo.kidtracker.customviews.ItemSelectListener;
import com.melrevo.kidtracker.customviews.SubscriptionDialog;

import java.util.ArrayList;

public final class SetupListener implements PurchaseListener {
    final PairingSynchronizer owner;

    public SetupListener(PairingSynchronizer pairingSynchronizer) {
        this.owner = pairingSynchronizer;
    }

    public final void onResult(PurchaseResult result) {
        if (result.isSuccess()) {
            // The dialog is created but not shown here; it becomes visible only once the inventory
            // arrives.
            owner.subscriptionDialog = new SubscriptionDialog(owner.activity, owner.skus);
            SubscriptionDialog dialog = owner.subscriptionDialog;
            ItemSelectListener itemListener = owner.dialogListener;
            dialog.selectionListener = itemListener;
            owner.subscriptionDialog.setCancelable(false);
            owner.subscriptionDialog.closeListener = new DialogOkListener(this);

            BillingClient iab = owner.billingHelper;
            ArrayList<String> moreSkus = owner.skus;
            SubscriptionListInflater inventoryListener = new SubscriptionListInflater(this);
            // A no-argument Handler binds to the looper of the thread running onResult, which must
            // have one.
            Handler restartHandler = new Handler();
            iab.checkNotDisposed();
            iab.checkSetupDone("queryInventory");
            iab.flagStartAsync("refresh inventory");
            // The query runs on its own thread so the service calls stay off the calling thread.
            new Thread(new InventoryQueryTask(iab, moreSkus, inventoryListener, restartHandler)).start();
        } else {
            Log.d("AppVersion", "Error connecting with GooglePlayService");
        }
    }
}
