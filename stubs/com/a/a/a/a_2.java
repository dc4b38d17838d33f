/*
 * Stand-in for the in-app billing v3 service interface (IInAppBillingService, an AIDL interface generated into the
 * app under the obfuscated name com.a.a.a.a_2). Only the calls the app makes. getBuyIntent keeps the name its caller
 * uses, a(...).
 */
package com.a.a.a;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface a_2 extends IInterface {
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    /** getBuyIntent: a Bundle with RESPONSE_CODE and, on 0, the BUY_INTENT PendingIntent. */
    Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;
}
