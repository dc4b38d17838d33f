/*
 * Stand-in for the Play store's in-app billing service, the other end of the intent
 * "com.android.vending.billing.InAppBillingService.BIND". It runs in the app's process: the host (a test or the start
 * under Robolectric) creates it and hands its onBind() binder out for that intent. It sells nothing unless a test says
 * so: it lists the SKUs it is asked for (title = SKU, no price), owns nothing, and its purchase screen
 * (PlayPurchaseActivity) declines every purchase until a test calls setPaid(true).
 */
package com.a.a.a;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayBillingService extends Service {
    private static boolean paid;
    /** The purchases made and not yet consumed: purchase token -> purchase JSON. */
    static final Map<String, String> owned = new LinkedHashMap<String, String>();

    /** For a test's own use only: from now on the purchase screen grants (true) or declines (false) a purchase. */
    public static synchronized void setPaid(boolean grant) {
        paid = grant;
    }

    static synchronized boolean isPaid() {
        return paid;
    }

    private static String skuOf(String purchaseJson) {
        try {
            return new JSONObject(purchaseJson).getString("productId");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A new store starts unpaid and with nothing owned.
        synchronized (PlayBillingService.class) {
            paid = false;
            owned.clear();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private final b_2 binder = new b_2() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? 0 : 3;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<String>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                try {
                    // Price and description are empty here, while the store gives each SKU its
                    // real price and text.
                    details.add(new JSONObject().put("productId", sku).put("type", type).put("price", "")
                            .put("title", sku).put("description", "").toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 0);
            b.putStringArrayList("DETAILS_LIST", details);
            return b;
        }

        @Override
        public Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle b = new Bundle();
            synchronized (PlayBillingService.class) {
                for (String json : owned.values()) {
                    if (sku.equals(skuOf(json))) {
                        b.putInt("RESPONSE_CODE", 7); // ITEM_ALREADY_OWNED until it is consumed
                        return b;
                    }
                }
            }
            Intent buy = new Intent(PlayBillingService.this, PlayPurchaseActivity.class)
                    .putExtra("packageName", packageName).putExtra("sku", sku).putExtra("type", type)
                    .putExtra("developerPayload", developerPayload);
            b.putInt("RESPONSE_CODE", 0);
            b.putParcelable("BUY_INTENT", PendingIntent.getActivity(PlayBillingService.this, 0, buy,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return b;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<String>();
            ArrayList<String> data = new ArrayList<String>();
            ArrayList<String> signatures = new ArrayList<String>();
            synchronized (PlayBillingService.class) {
                // Every owned item is listed, whatever the type or continuation token; the store
                // lists only items of the type asked for.
                for (String json : owned.values()) {
                    skus.add(skuOf(json));
                    data.add(json);
                    // Signatures are empty here, while the store signs each purchase's data.
                    signatures.add("");
                }
            }
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 0);
            b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return b;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (PlayBillingService.class) {
                return owned.remove(purchaseToken) != null ? 0 : 8; // 8: ITEM_NOT_OWNED
            }
        }
    };
}
