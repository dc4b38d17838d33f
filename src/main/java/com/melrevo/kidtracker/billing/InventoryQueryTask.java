/*
 * Runs queryInventory with SKU details and the extra SKUs. Remote and JSON failures are only
 * logged and leave the result null, and the async flag is cleared after the query returns or one
 * of these failures is caught.
 */
package com.melrevo.kidtracker.billing;

import android.os.Handler;

import org.json.JSONException;

import java.util.List;

/**
 * Queries the inventory off the main thread and hands it to the listener on the handler's thread.
 */
public final class InventoryQueryTask implements Runnable {
    final BillingClient helper;
    final List<String> moreSkus;
    final InventoryReceivedListener listener;
    final Handler handler;

    public InventoryQueryTask(BillingClient helper, List<String> moreSkus, InventoryReceivedListener listener,
                              Handler handler) {
        this.helper = helper;
        this.moreSkus = moreSkus;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ItemLookup inv = null;
        try {
            inv = helper.queryInventory(true, moreSkus);
        } catch (android.os.RemoteException e) {
            helper.logError("Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            helper.logError("Error parsing JSON response while refreshing inventory.");
        }
        helper.flagEndAsync();
        final ItemLookup result = inv;
        // The listener is called only with a non-null inventory from a helper that is not
        // disposed, so a failed query produces no callback at all and the listener runs on the
        // handler's thread.
        if (result != null && !helper.disposed && listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInventoryReady(result);
                }
            });
        }
    }
}
