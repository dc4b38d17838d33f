/*
 * Stand-in for the Play store's purchase screen, opened by the BUY_INTENT of PlayBillingService. It shows nothing and
 * answers at once: a purchase is declined (RESULT_CANCELED, RESPONSE_CODE 1) unless a test called
 * PlayBillingService.setPaid(true); then the item is owned until consumed and the purchase data is returned the way
 * the in-app billing v3 purchase screen returns it. It signs nothing (empty signature).
 */
package com.a.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PlayPurchaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent data = new Intent();
        if (PlayBillingService.isPaid()) {
            String token = UUID.randomUUID().toString();
            String json;
            try {
                json = new JSONObject()
                        .put("orderId", "GPA.standin-" + UUID.randomUUID())
                        .put("packageName", request.getStringExtra("packageName"))
                        .put("productId", request.getStringExtra("sku"))
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 0)
                        .put("developerPayload", request.getStringExtra("developerPayload"))
                        .put("purchaseToken", token).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            synchronized (PlayBillingService.class) {
                PlayBillingService.owned.put(token, json);
            }
            data.putExtra("RESPONSE_CODE", 0);
            data.putExtra("INAPP_PURCHASE_DATA", json);
            data.putExtra("INAPP_DATA_SIGNATURE", "");
            setResult(RESULT_OK, data);
        } else {
            data.putExtra("RESPONSE_CODE", 1); // USER_CANCELED: nothing was paid
            setResult(RESULT_CANCELED, data);
        }
        finish();
    }
}
