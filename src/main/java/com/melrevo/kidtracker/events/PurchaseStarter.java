/*
 * Starts a purchase when a subscription row is chosen. It remembers the selection and closes the
 * dialog. It then asks the bound billing service for a buy intent and launches that intent for a
 * result with request code 10001. Every failure path clears the helper's async flag and reports a
 * PurchaseResult with null info to the synchronizer's purchase listener. On success the listener
 * is stored on the client and is called once the flow finishes.
 */
package com.melrevo.kidtracker.events;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;

import com.melrevo.kidtracker.billing.BillingClient;
import com.melrevo.kidtracker.billing.PurchaseFinishedListener;
import com.melrevo.kidtracker.billing.PurchaseResult;
import com.melrevo.kidtracker.billing.SelectedItem;
import com.melrevo.kidtracker.customviews.ItemSelectListener;

final class PurchaseStarter implements ItemSelectListener {
    final PairingSynchronizer owner;

    PurchaseStarter(PairingSynchronizer owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(String itemType, SelectedItem selectedItem) {
        // Without an XMPP service, selection is ignored entirely: nothing is stored and the dialog
        // stays open.
        if (this.owner.xmppService != null) {
            // Saved for PurchaseResultHandler, which reads price, currency, title and type from
            // it.
            owner.skuDetails = selectedItem;
            owner.subscriptionDialog.dismiss();
            BillingClient client = owner.billingHelper;
            Activity activity = owner.activity;
            PurchaseFinishedListener finishedListener = owner.purchaseListener;
            // These guards run in the same order as in SetupListener's inventory query, and they
            // must precede any service call.
            client.checkNotDisposed();
            client.checkSetupDone("launchPurchaseFlow");
            client.flagStartAsync("launchPurchaseFlow");

            if ("inapp".equals("subs") && !client.subscriptionsSupported) {
                PurchaseResult r = new PurchaseResult(-1009, "Subscriptions are not available.");
                client.flagEndAsync();
                if (finishedListener != null) {
                    finishedListener.onPurchaseFinished(r, null);
                }
            } else {
                try {
                    client.logDebug("Constructing buy intent for " + itemType + ", item type: inapp");
                    // The service is called with version 3, the app's package and the "inapp" item
                    // type; the returned Bundle carries the response code read next.
                    Bundle buyIntentBundle = client.service.a(3, client.context.getPackageName(), itemType, "inapp", "93bxd1023ne219-321-3e2103e91x");
                    int response = client.getResponseCodeFromBundle(buyIntentBundle);

                    // Any non-zero code ends the flow here. The listener receives it, and
                    // PurchaseResultHandler then ignores it.
                    if (response != 0) {
                        client.logError("Unable to buy item, Error response: " + BillingClient.getResponseDesc(response));
                        client.flagEndAsync();
                        PurchaseResult purchaseResult = new PurchaseResult(response, "Unable to buy item");
                        if (finishedListener != null) {
                            finishedListener.onPurchaseFinished(purchaseResult, null);
                        }
                    } else {
                        // Read only after a 0 response, when the bundle is expected to hold a
                        // PendingIntent under "BUY_INTENT".
                        PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
                        client.logDebug("Launching buy intent for " + itemType + ". Request code: 10001");
                        // The request code, listener and item type are stored on the client before
                        // launch, so they are in place when the activity result arrives.
                        client.requestCode = 10001;
                        client.purchaseListener = finishedListener;
                        client.purchasingItemType = "inapp";
                        activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 10001, new Intent(), 0, 0, 0);
                    }
                } catch (IntentSender.SendIntentException e) {
                    client.logError("SendIntentException while launching purchase flow for sku " + itemType);
                    e.printStackTrace();

                    client.flagEndAsync();
                    PurchaseResult r = new PurchaseResult(-1004, "Failed to send intent.");
                    if (finishedListener != null) {
                        finishedListener.onPurchaseFinished(r, null);
                    }
                } catch (RemoteException e) {
                    client.logError("RemoteException while launching purchase flow for sku " + itemType);
                    e.printStackTrace();

                    client.flagEndAsync();
                    PurchaseResult r = new PurchaseResult(-1001, "Remote exception while starting purchase flow");
                    if (finishedListener != null) {
                        finishedListener.onPurchaseFinished(r, null);
                    }
                }
            }
        }
    }
}
