// Stand-in for Play Services maps' RuntimeRemoteException (named "g" by the callers).
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class g extends RuntimeException {

    public g(RemoteException cause) {
        super(cause);
    }
}
