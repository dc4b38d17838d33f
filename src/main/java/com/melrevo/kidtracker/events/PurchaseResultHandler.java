/*
 * Handles the end of a purchase flow. Only a successful result (code 0) does anything. It shows a
 * confirmation dialog and saves the purchase fields to preferences. It then releases the billing
 * helper, sends the same fields through the XMPP service, reports a purchase analytics event built
 * from the stored SKU details, and sets the subscription-end-dialog preference. Failure results
 * are silently dropped after the async flag is cleared.
 */
package com.melrevo.kidtracker.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersAttributes;
import com.crashlytics.android.answers.PurchaseEvent;
import com.melrevo.kidtracker.billing.PurchaseFinishedListener;
import com.melrevo.kidtracker.billing.PurchaseRecord;
import com.melrevo.kidtracker.billing.PurchaseResult;
import com.melrevo.kidtracker.billing.SelectedItem;
import com.melrevo.kidtracker.customviews.InfoAlertDialog;
import com.melrevo.kidtrackerparent.R;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PurchaseResultHandler implements PurchaseFinishedListener {
    final PairingSynchronizer owner;

    PurchaseResultHandler(PairingSynchronizer pairingSynchronizer) {
        this.owner = pairingSynchronizer;
    }

    public final void onPurchaseFinished(PurchaseResult result, PurchaseRecord info) {
        Log.d("AppVersion", "Purchase info: " + info);

        // Cleared first and unconditionally, so later billing operations can start even when the
        // result is a failure.
        owner.billingHelper.flagEndAsync();

        // Only responseCode 0 passes, so failure results, which PurchaseStarter sends with null
        // info, never reach the info reads below.
        if (result.responseCode != 7 && result.responseCode == 0) {
            InfoAlertDialog.showDialogWithClickAction(owner.activity, owner.activity.getString(R.string.finish_purchase_title), owner.activity.getString(R.string.purchase_finish_message), new DialogDismissListener(this));
            int subType;
            // Maps the SKU to a plan index in the order of PairingSynchronizer's list. Example:
            // "6months.sub" gives 2, and an unknown SKU gives -1.
            switch (info.sku) {
                case "month.sub":
                    subType = 0;
                    break;
                case "3months.sub":
                    subType = 1;
                    break;
                case "6months.sub":
                    subType = 2;
                    break;
                case "year.sub":
                    subType = 3;
                    break;
                default:
                    subType = -1;
                    break;
            }

            // One flat string map serves as both the stored preference record and the XMPP message
            // payload.
            Map<String, String> map = new HashMap<>();
            map.put("type", "ACTION_ANDROID_PURCHASE");
            map.put("os", "1");
            map.put("subType", String.valueOf(subType));
            map.put("purchase_time", String.valueOf(info.purchaseTime));
            map.put("order_id", info.orderId);
            map.put("product_id", info.sku);
            map.put("purchase_state", String.valueOf(info.purchaseState));
            map.put("developerPayload", info.developerPayload);
            map.put("purchaseToken", info.token);
            map.put("packageName", info.packageName);
            map.put("password", owner.user.getPassword());
            map.put("purchase_signature", "BzrD7vWi7TflRqDfTzUmyEGcK2BAMoEifSuv3nx54yo2uX56b/SL934Ku64ScPCOkqPHWnuDeCg8kPnwRAHuIOymbgOXGxU3d7sGYIULFCyxx8bvKrIEOgSKGJJunKS432Mf3bQv3LM14fCyr/gSDN8pLB0IDB9bdpoOruUZ6MC2Q+y1ikjacE5mIfrChntuKgEATBJLgwt/a5gtSmEnMfXkeXQ+ouOGYw33Tu0tSnew7HXAZELeTrvHrKkHZf3R1fMlAQgeTB3k/nshJT9HjhaWQ3Z1hXgCCaEJyNpWkfkJ+8ynd/K7zA2mkVNKj5wMYaXhH/cN6RAi9flcqPXoyQ==");

            // Each entry is written as a string under its own key, so a later purchase overwrites
            // the earlier values.
            SharedPreferences.Editor edit = owner.activity.getSharedPreferences("purchase_preferenece", 0).edit();
            for (String k : map.keySet()) {
                String value = map.get(k);
                edit.putString(k, value);
            }

            edit.commit();

            // The helper is released after a successful purchase. Another purchase needs a new
            // bind and setup.
            owner.billingHelper.dispose();

            // Only the keys are logged, the map holds the user's password
            Log.d("AppVersion", "data: " + map.keySet());

            // xmppService must still be non-null here; PurchaseStarter checked it only when the
            // flow began.
            owner.xmppService.sendXmppMessage(map);

            PairingSynchronizer synchronizer = owner;

            PurchaseEvent bundle = new PurchaseEvent();
            // skuDetails was stored by PurchaseStarter when the row was chosen, and its raw JSON
            // supplies price and currency.
            if (synchronizer.dialogListener != null) {
                SelectedItem selectedItem = synchronizer.skuDetails;
                try {
                    // Strips the toString prefix to get the JSON back. Example: "SkuDetails:{...}"
                    // becomes "{...}".
                    JSONObject jsonObject = new JSONObject(selectedItem.toString().replace("SkuDetails:", ""));
                    // Micros are converted to units, for example 4990000 becomes 4.99. The value
                    // is then scaled by the event's micro constant before storage.
                    BigDecimal price = BigDecimal.valueOf(jsonObject.getDouble("price_amount_micros") / 1000000.0d);
                    if (!bundle.validator.isNull(price, "itemPrice")) {
                        AnswersAttributes attributes = bundle.predefinedAttributes;
                        Long l = PurchaseEvent.MICRO_CONSTANT.multiply(price).longValue();
                        if (!attributes.validator.isNull("itemPrice", "key") && !attributes.validator.isNull(l, "value")) {
                            attributes.putAttribute(attributes.validator.limitStringLength("itemPrice"), l);
                        }
                    }

                    // For example, "EUR" yields the euro Currency, whose code is stored as the
                    // currency attribute.
                    Currency currency = Currency.getInstance(jsonObject.getString("price_currency_code"));
                    if (!bundle.validator.isNull(currency, "currency")) {
                        bundle.predefinedAttributes.put("currency", currency.getCurrencyCode());
                    }

                } catch (JSONException e) {
                    // A JSON failure drops only price and currency; name and type below are still
                    // recorded.
                    e.printStackTrace();
                }
                String title = selectedItem.title;
                bundle.predefinedAttributes.put("itemName", title);
                String type = selectedItem.type;
                bundle.predefinedAttributes.put("itemType", type);
            }

            String str = info.sku;

            // The item id comes from the purchase record, not from the selected listing, so it is
            // set even without SKU details.
            bundle.predefinedAttributes.put("itemId", str);

            boolean bool = true;

            bundle.predefinedAttributes.put("success", Boolean.toString(bool));

            Answers analyticsTracker = Answers.getInstance();
            // The event is sent only when Answers has an analytics manager; otherwise it is
            // dropped.
            if (analyticsTracker.analyticsManager != null) {
                analyticsTracker.analyticsManager.onPredefined(bundle);
            }

            SharedPreferences sharedPref = owner.activity.getSharedPreferences("2131231124", Context.MODE_PRIVATE);
            SharedPreferences.Editor preferencesEdit = sharedPref.edit();

            // Marks the subscription-end dialog preference as true after a successful purchase.
            preferencesEdit.putBoolean(owner.activity.getString(R.string.user_prefs_subscription_end_dialog), true);
            preferencesEdit.commit();
        }
    }
}
