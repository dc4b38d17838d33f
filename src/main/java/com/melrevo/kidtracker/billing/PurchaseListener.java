package com.melrevo.kidtracker.billing;

/**
 * Listener that notifies when the billing setup completes.
 */
public interface PurchaseListener {
    /**
     * Called to notify that setup is complete.
     *
     * @param result The result of the setup process.
     */
    void onResult(PurchaseResult result);
}
