package com.melrevo.kidtracker.billing;

/**
 * Listener that notifies when an inventory query operation completes.
 */
public  interface InventoryReceivedListener {
    /**
     * Called to notify that an inventory query operation completed.
     *
     * @param inv The inventory.
     */
    void onInventoryReady(ItemLookup inv);
}
