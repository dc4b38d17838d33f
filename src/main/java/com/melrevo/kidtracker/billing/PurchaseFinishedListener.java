package com.melrevo.kidtracker.billing;

/**
 * Callback that notifies when a purchase is finished.
 */
public interface PurchaseFinishedListener {
    /**
     * Called to notify that an in-app purchase finished.
     *
     * @param result The result of the purchase.
     * @param info The purchase information (null if purchase failed)
     */
    void onPurchaseFinished(PurchaseResult result, PurchaseRecord info);
}
