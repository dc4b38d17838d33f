/*
 * Stand-in for the AIDL Stub of the in-app billing v3 service (IInAppBillingService.Stub, obfuscated com.a.a.a.b_2).
 * A Binder that carries the interface in-process: asInterface, here a(IBinder), hands back the local object. There is
 * no cross-process proxy; the stand-in billing service (PlayBillingService) runs in the app's process.
 */
package com.a.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class b_2 extends Binder implements a_2 {
    static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    public b_2() {
        attachInterface(this, DESCRIPTOR);
    }

    /** asInterface: the service's interface behind a binder, or null when there is none in this process. */
    public static a_2 a(IBinder obj) {
        if (obj == null) return null;
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        return iin instanceof a_2 ? (a_2) iin : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
