/*
 * Parses one product listing's JSON into public fields, keeping the raw text for later re-parsing.
 */
package com.melrevo.kidtracker.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public final class SelectedItem {
    String itemType;
    public String productId;
    public String type;
    public String price;
    public String title;
    String description;
    String json;

    public SelectedItem(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        this.json = jsonSkuDetails;
        // Malformed JSON throws JSONException out of the constructor, so no half-built instance
        // escapes.
        JSONObject o = new JSONObject(this.json);
        // optString returns an empty string, not null, when a key is absent.
        this.productId = o.optString("productId");
        this.type = o.optString("type");
        this.price = o.optString("price");
        this.title = o.optString("title");
        this.description = o.optString("description");
    }

    /**
     * PurchaseResultHandler strips this prefix off to recover the raw JSON, so the format must
     * stay "SkuDetails:" followed by the JSON.
     */
    public final String toString() { return "SkuDetails:" + json; }
}
