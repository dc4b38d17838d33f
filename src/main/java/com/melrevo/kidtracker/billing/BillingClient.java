/*
 * Wraps the store's billing service in a setup check, purchase-result handling, an inventory query
 * and a consume call. startSetup either uses a service already placed in the field or binds one,
 * and checkSupport then asks about in-app and subscription support and sets setupDone.
 * handleActivityResult, queryInventory and consume first check that the helper is not disposed and
 * that setup is done. Results travel as PurchaseResult codes: 0 for success, the service's own
 * codes passed through unchanged, and negative codes for failures found on this side.
 * flagStartAsync and flagEndAsync let only one async operation run at a time, and dispose makes
 * later guarded calls throw.
 */
package com.melrevo.kidtracker.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing v3 helper over the billing service. The main screen hands it the service that PairingSynchronizer
 * bound; without one, startSetup binds it. Purchases are not verified here: the server checks them
 * (ACTION_ANDROID_PURCHASE) and alone grants the subscription.
 */
public class BillingClient {
    /**
     * Holds the application context rather than the caller's, so the helper does not hold on to an
     * activity.
     */
    public Context context;
    /**
     * Null until connected, and again after a disconnect or dispose; checkSupport reports the
     * service as unavailable when it is null.
     */
    public com.a.a.a.a_2 service;
    /**
     * True only when setup found subscription billing supported as well; a failed subscription
     * probe does not stop setup.
     */
    public boolean subscriptionsSupported;
    /**
     * handleActivityResult claims only the results that carry this request code.
     */
    public int requestCode;
    /**
     * The pending purchase callback; handleActivityResult clears it before replying, so a repeated
     * result with the same code is not claimed.
     */
    public PurchaseFinishedListener purchaseListener;
    /**
     * The item type recorded in the PurchaseRecord built from a successful purchase result.
     */
    public String purchasingItemType;
    /**
     * Becomes true only after in-app billing is reported as supported; dispose resets it.
     */
    boolean setupDone;
    /**
     * Once true, checkNotDisposed throws and a late service connection is ignored.
     */
    boolean disposed;
    /**
     * Together with asyncOperation, this marks the one async operation in progress; the name is
     * used only in the error message when a second one is started.
     */
    boolean asyncInProgress;
    String asyncOperation = "";
    /**
     * Non-null only when this helper bound the service itself, so dispose unbinds only its own
     * binding.
     */
    ServiceConnection serviceConnection;

    /** The key would check the store's signature; that check is the server's, so it is not kept. */
    public BillingClient(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    /** Checks the service for billing v3 and reports to the listener; binds the service first if none was handed in. */
    public void startSetup(final PurchaseListener listener) {
        // After a successful setup a second call throws; after a failed one setupDone stays false,
        // so setup may be tried again.
        checkNotDisposed();
        if (setupDone) throw new IllegalStateException("IAB helper is already set up.");
        // A service that was handed in skips binding and is checked at once, on the calling
        // thread.
        if (service != null) {
            checkSupport(listener);
            return;
        }
        // The setup finishes in this callback, so when startSetup binds the service it returns
        // before the listener hears anything.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that arrives after dispose is dropped, so a helper that has been
                // ended never calls the listener.
                if (disposed) return;
                service = com.a.a.a.b_2.a(binder);
                checkSupport(listener);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        // The intent is limited to the store's package, so only that package's billing service can
        // be bound.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // When binding fails no callback will come, so the connection is dropped, leaving dispose
        // nothing to unbind, and the listener gets code 3 at once.
        if (!context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            serviceConnection = null;
            listener.onResult(new PurchaseResult(3, "Billing service unavailable on device."));
        }
    }

    /**
     * Asks about API version 3 for in-app items. A non-zero answer is passed to the listener
     * unchanged and setup stays incomplete, while the subscription probe that follows only decides
     * subscriptionsSupported.
     */
    void checkSupport(PurchaseListener listener) {
        if (service == null) {
            listener.onResult(new PurchaseResult(3, "Billing service unavailable on device."));
            return;
        }
        try {
            int response = service.isBillingSupported(3, context.getPackageName(), "inapp");
            if (response != 0) {
                listener.onResult(new PurchaseResult(response, "Error checking for billing v3 support."));
                return;
            }
            subscriptionsSupported = service.isBillingSupported(3, context.getPackageName(), "subs") == 0;
            setupDone = true;
        } catch (RemoteException e) {
            listener.onResult(new PurchaseResult(-1001, "RemoteException while setting up in-app billing."));
            return;
        }
        listener.onResult(new PurchaseResult(0, "Setup successful."));
    }

    /** The result of the buy intent started with requestCode; false when the result is not billing's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or with no purchase pending, return false and are
        // left to the caller.
        if (requestCode != this.requestCode || purchaseListener == null) return false;
        checkNotDisposed();
        checkSetupDone("handleActivityResult");
        // The async flag is cleared and the listener taken out before any reply, so the listener
        // is called once and a repeated result finds nothing pending.
        flagEndAsync();
        PurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (data == null) {
            listener.onPurchaseFinished(new PurchaseResult(-1002, "Null data in IAB result"), null);
            return true;
        }
        // A missing response code counts as 0, so a purchase record is built only when both
        // resultCode and response report success. For example, RESULT_OK with response 7 reaches
        // the second branch and passes 7 through, while RESULT_CANCELED gives -1005 whatever the
        // response.
        int response = getResponseCodeFromBundle(data.getExtras());
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (resultCode == Activity.RESULT_OK && response == 0) {
            // Both strings must be present, even though only purchaseData is parsed.
            if (purchaseData == null || signature == null) {
                listener.onPurchaseFinished(new PurchaseResult(-1008, "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            PurchaseRecord purchase;
            try {
                // Only JSON that cannot be parsed gives -1002 here; missing fields do not, since
                // PurchaseRecord falls back to defaults for them.
                purchase = new PurchaseRecord(purchasingItemType, purchaseData, signature);
            } catch (JSONException e) {
                logError("Failed to parse purchase data.");
                listener.onPurchaseFinished(new PurchaseResult(-1002, "Failed to parse purchase data."), null);
                return true;
            }
            listener.onPurchaseFinished(new PurchaseResult(0, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onPurchaseFinished(new PurchaseResult(response, "Problem purchashing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new PurchaseResult(-1005, "User canceled."), null);
        } else {
            listener.onPurchaseFinished(new PurchaseResult(-1006, "Unknown purchase response."), null);
        }
        return true;
    }

    /** The owned items and the details of the given SKUs; null when the service answers with an error. */
    ItemLookup queryInventory(boolean querySkuDetails, List<String> moreSkus) throws RemoteException, JSONException {
        // Owned in-app items come in pages: each getPurchases call may return a continuation
        // token, and the loop repeats until the token is null or empty.
        checkNotDisposed();
        checkSetupDone("queryInventory");
        ItemLookup inv = new ItemLookup();
        String continueToken = null;
        do {
            Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", continueToken);
            int response = getResponseCodeFromBundle(owned);
            // A non-zero answer on any page throws away everything gathered so far and returns
            // null.
            if (response != 0) {
                logError("getPurchases() failed: " + response);
                return null;
            }
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The data and signature lists are read in step by index. A later record with the same
            // SKU replaces the earlier one in the map.
            for (int i = 0; i < data.size(); i++) {
                PurchaseRecord p = new PurchaseRecord("inapp", data.get(i), signatures.get(i));
                inv.purchaseMap.put(p.sku, p);
            }
            continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (continueToken != null && continueToken.length() > 0);

        // Details are asked for the owned SKUs plus moreSkus, without duplicates; for example,
        // owned [a] with moreSkus [a, b] queries [a, b]. When there is nothing to ask, the service
        // is not called and the inventory keeps only the purchases.
        if (querySkuDetails) {
            ArrayList<String> skus = new ArrayList<String>(inv.getPurchasedSkus("inapp"));
            if (moreSkus != null) {
                for (String sku : moreSkus) if (!skus.contains(sku)) skus.add(sku);
            }
            if (!skus.isEmpty()) {
                Bundle query = new Bundle();
                query.putStringArrayList("ITEM_ID_LIST", skus);
                Bundle details = service.getSkuDetails(3, context.getPackageName(), "inapp", query);
                int response = getResponseCodeFromBundle(details);
                // A reply without DETAILS_LIST also counts as a failure, even when its code is 0.
                if (response != 0 || !details.containsKey("DETAILS_LIST")) {
                    logError("getSkuDetails() failed: " + response);
                    return null;
                }
                for (String json : details.getStringArrayList("DETAILS_LIST")) {
                    SelectedItem d = new SelectedItem("inapp", json);
                    inv.skuDetailsMap.put(d.productId, d);
                }
            }
        }
        return inv;
    }

    /** Consumes an owned item, so that it can be bought again. */
    PurchaseResult consume(PurchaseRecord purchase) throws RemoteException {
        checkNotDisposed();
        checkSetupDone("consume");
        // Only in-app items can be consumed; any other type returns -1010 without calling the
        // service.
        if (!"inapp".equals(purchase.itemType)) {
            return new PurchaseResult(-1010, "Items of type '" + purchase.itemType + "' can't be consumed.");
        }
        // PurchaseRecord falls back to an empty token, not null, so the empty check is the one
        // that catches a missing token and returns -1007.
        if (purchase.token == null || purchase.token.length() == 0) {
            logError("Can't consume " + purchase.sku + ". No token.");
            return new PurchaseResult(-1007, "PurchaseInfo is missing token for sku: " + purchase.sku);
        }
        // The service's code becomes the result code unchanged, with 0 meaning success.
        int response = service.consumePurchase(3, context.getPackageName(), purchase.token);
        if (response != 0) logError("Error consuming sku " + purchase.sku + ". Response: " + response);
        return new PurchaseResult(response, response == 0 ? "Successful consume of sku " + purchase.sku
                : "Error consuming sku " + purchase.sku);
    }

    /** Ends the helper; it unbinds the service only where it bound it itself. */
    public void dispose() {
        // Once the listener is dropped, a purchase result that arrives later makes
        // handleActivityResult return false before its disposed check.
        setupDone = false;
        if (serviceConnection != null && context != null) context.unbindService(serviceConnection);
        disposed = true;
        serviceConnection = null;
        service = null;
        purchaseListener = null;
    }

    public void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
    }

    public void checkSetupDone(String operation) {
        if (!setupDone) {
            logError("Illegal state for operation (" + operation + "): IAB helper is not set up.");
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Throws while another operation holds the flag, so every started operation has to reach
     * flagEndAsync, or later starts fail.
     */
    public void flagStartAsync(String operation) {
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation(" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    public void flagEndAsync() {
        asyncOperation = "";
        asyncInProgress = false;
    }

    /**
     * A missing bundle or code counts as 0, which is success. A Long code is narrowed to int, and
     * any other type throws.
     */
    public int getResponseCodeFromBundle(Bundle b) {
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        if (o == null) return 0;
        if (o instanceof Integer) return (Integer) o;
        if (o instanceof Long) return (int) ((Long) o).longValue();
        throw new RuntimeException("Unexpected type for bundle response code: " + o.getClass().getName());
    }

    public void logDebug(String msg) {
        Log.d("IabHelper", msg);
    }

    public void logError(String msg) {
        Log.e("IabHelper", "In-app billing error: " + msg);
    }

    /** The billing response code, as PurchaseResult and PurchaseStarter log it. */
    public static String getResponseDesc(int code) {
        return String.valueOf(code);
    }
}
