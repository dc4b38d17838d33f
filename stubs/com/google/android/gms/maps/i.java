// Stand-in for Play Services maps' GoogleMap.CancelableCallback (named "i" by the callers).
package com.google.android.gms.maps;

public interface i {

    /** onFinish */
    void a();
}
