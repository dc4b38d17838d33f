/*
 * Parses the purchase JSON once, in the constructor, into public fields and keeps the raw text for
 * toString; the signature argument is accepted but not stored. Missing fields fall back to the
 * empty string or zero, so only text that is not a JSON object throws.
 */
package com.melrevo.kidtracker.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app billing purchase, read from the store's purchase JSON.
 */
public final class PurchaseRecord {
    public String itemType;
    public String orderId;
    public String packageName;
    public String sku;
    public long purchaseTime;
    public int purchaseState;
    public String developerPayload;
    public String token;
    String json;

    public PurchaseRecord(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.json = jsonPurchaseInfo;
        JSONObject o = new JSONObject(this.json);
        this.orderId = o.optString("orderId");
        this.packageName = o.optString("packageName");
        this.sku = o.optString("productId");
        this.purchaseTime = o.optLong("purchaseTime");
        this.purchaseState = o.optInt("purchaseState");
        this.developerPayload = o.optString("developerPayload");
        // The token comes from "token", or from "purchaseToken" when that key is absent; with
        // neither key it is empty, which consume rejects.
        this.token = o.optString("token", o.optString("purchaseToken"));
    }

    public final String toString() { return "PurchaseInfo(type:" + itemType + "):" + json; }
}
