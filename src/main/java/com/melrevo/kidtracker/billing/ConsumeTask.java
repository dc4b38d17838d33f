/*
 * Consumes each purchase in turn, collecting one PurchaseResult per purchase in the same order. A
 * remote failure on one purchase becomes a -1001 result, and the loop goes on to the next. When
 * the loop ends the async flag is cleared and, only if a listener was given, the results are
 * posted.
 */
package com.melrevo.kidtracker.billing;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Consumes the purchases off the main thread, then tells the listener on the handler's thread (QueryRunnable).
 */
public final class ConsumeTask implements Runnable {
    final BillingClient helper;
    final List<PurchaseRecord> purchases;
    final ConsumeListener listener;
    final Handler handler;

    public ConsumeTask(BillingClient helper, List<PurchaseRecord> purchases, ConsumeListener listener, Handler handler) {
        this.helper = helper;
        this.purchases = purchases;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public final void run() {
        List<PurchaseResult> results = new ArrayList<PurchaseResult>();
        for (PurchaseRecord purchase : purchases) {
            try {
                results.add(helper.consume(purchase));
            } catch (android.os.RemoteException e) {
                results.add(new PurchaseResult(-1001, "Remote exception while consuming. PurchaseInfo: " + purchase));
            }
        }
        // The flag is cleared even when no listener is waiting, so a new async operation can
        // start.
        helper.flagEndAsync();
        if (listener != null) handler.post(new QueryRunnable(this, results));
    }
}
