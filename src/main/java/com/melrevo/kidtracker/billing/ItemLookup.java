/*
 * Holds the SKU details and purchase records from an inventory query in two maps keyed by SKU, and
 * answers lookups against them. Both maps are package-visible and start empty.
 */
package com.melrevo.kidtracker.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchases.
 */
public final class ItemLookup {
    Map<String, SelectedItem> skuDetailsMap = new HashMap<String, SelectedItem>();
    Map<String, PurchaseRecord> purchaseMap = new HashMap<String, PurchaseRecord>();

    ItemLookup() {
    }

    /**
     * HashMap lookup, so an unknown SKU yields null rather than an exception.
     */
    public final SelectedItem getSkuDetails(String sku) {
      return skuDetailsMap.get(sku);
    }

    /**
     * Walks every stored purchase and keeps the SKUs whose itemType matches. The order follows
     * HashMap iteration and is not stable. The result is an empty list when nothing matches.
     */
    final List<String> getPurchasedSkus(String itemType) {
        List<String> result = new ArrayList<>();
        for (PurchaseRecord p : purchaseMap.values()) {
            if (p.itemType.equals(itemType)) result.add(p.sku);
        }
        return result;
    }
}
