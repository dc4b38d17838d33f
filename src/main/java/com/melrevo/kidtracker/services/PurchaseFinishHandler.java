/*
 * On a successful purchase result, applies the purchase carried in the service intent's extras and
 * then consumes it on a background thread. It wipes the purchase preferences, both their contents
 * and their backing files, and rebuilds a purchase record as JSON from the extras. It then stores
 * the subscription and its end date for the current user, drops the cached user and posts a
 * refresh event. Finally it checks the shared billing helper, marks an async "consume" operation
 * as started and hands the record to a ConsumeTask; the ConsumeFinishHandler callback later ends
 * that operation and disposes the helper.
 */
package com.melrevo.kidtracker.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.melrevo.kidtracker.activities.ApplicationController;
import com.melrevo.kidtracker.billing.BillingClient;
import com.melrevo.kidtracker.billing.ConsumeListener;
import com.melrevo.kidtracker.billing.ConsumeTask;
import com.melrevo.kidtracker.billing.PurchaseListener;
import com.melrevo.kidtracker.billing.PurchaseRecord;
import com.melrevo.kidtracker.billing.PurchaseResult;
import com.melrevo.kidtracker.database.KidDatabaseManager;
import com.melrevo.kidtracker.events.EventBus;
import com.melrevo.kidtracker.model.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class PurchaseFinishHandler implements PurchaseListener {
    final XMPPConnectionService service;
    final Intent intent;

    PurchaseFinishHandler(XMPPConnectionService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public final void onResult(PurchaseResult result) {
        // A failed result does nothing: preferences, database and billing state are left as they
        // were.
        if (result.isSuccess()) {
            String purchaseJson = intent
                    .getExtras().getString("purchase_json");

            String signature = intent.getExtras().getString(
                    "purchase_signature");

            final KidDatabaseManager shardedDatabase = new KidDatabaseManager(service);
            User currentUser = ApplicationController
                    .getCurrentUser(service);

            SharedPreferences preferences = service.getSharedPreferences(
                    "purchase_preferenece", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // commit writes the emptied preferences synchronously, so the store is empty on disk
            // before its files are deleted below.
            editor.clear();
            editor.commit();
            // delete sharedPreference files
            File file = new File(service.getApplicationInfo().dataDir
                    + "/shared_prefs/" + "purchase_preferenece"
                    + ".xml");
            file.delete();
            file = new File(service.getApplicationInfo().dataDir
                    + "/shared_prefs/" + "purchase_preferenece"
                    + ".bak");
            // The backup copy may not be present, so it is checked first; File.delete on the main
            // file just returns false when the file is absent.
            if (file.exists())
                file.delete();
            // build the purchase record from the intent extras
            try {
                // Each field is read as a string extra, and a missing extra yields null;
                // JSONObject.put with a null value removes the key rather than storing it.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("purchase_time",
                        intent.getExtras().getString("purchase_time"));
                jsonObject.put("developerPayload",
                        intent.getExtras().getString("developerPayload"));
                jsonObject.put("packageName",
                        intent.getExtras().getString("packageName"));
                jsonObject.put("product_id",
                        intent.getExtras().getString("product_id"));
                jsonObject.put("purchaseToken",
                        intent.getExtras().getString("purchaseToken"));
                jsonObject.put("purchase_state",
                        intent.getExtras().getString("purchase_state"));
                jsonObject.put("order_id",
                        intent.getExtras().getString("order_id"));
                jsonObject.put("purchase_time",
                        intent.getExtras().getString("purchase_time"));

                // The record pairs the rebuilt JSON with the signature extra and the fixed type
                // "inapp"; it is the only item handed to the consume task below.
                PurchaseRecord p = new PurchaseRecord(
                        "inapp", jsonObject.toString(), signature);
                // The subscription is stored while the cached user is still held, because
                // currentUser supplies the id.
                shardedDatabase.updateSubscription(currentUser.getId(),
                            intent.getExtras().getString("subscription"),
                            intent.getExtras().getString("subscription_end"));
                ApplicationController.clearCurrentUser();
                EventBus.getBus().post("refresh_add");

                // Ends any async operation still flagged on the helper before a new one is started
                // below; this call is skipped when the helper is null.
                if (XMPPConnectionService.billingHelper != null)
                    XMPPConnectionService.billingHelper.flagEndAsync();

                // consume purchase
                final BillingClient billingClient = XMPPConnectionService.billingHelper;

                final ConsumeListener consume = new ConsumeFinishHandler(this);

                // These checks run on the calling thread, before the async flag is set and the
                // thread is started.
                billingClient.checkNotDisposed();
                billingClient.checkSetupDone("consume");

                final List<PurchaseRecord> consumePurchaseItems = new ArrayList<PurchaseRecord>();
                consumePurchaseItems.add(p);

                // new Handler() binds to the calling thread's Looper, and it is passed to the task
                // together with the listener.
                final Handler handler = new Handler();
                billingClient.flagStartAsync("consume");
                Thread thread = new Thread(
                        new ConsumeTask(
                                billingClient,
                                consumePurchaseItems, consume,
                                handler));
                thread.start();

            } catch (JSONException e) {
                // A JSON error skips the subscription update, the event and the consume entirely;
                // it is only printed.
                e.printStackTrace();
            }

        }
    }
}
