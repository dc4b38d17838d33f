// Stand-in for Play Services maps' internal wrapper that carries a CancelableCallback (named "o" by the
// callers) to the map's delegate.
package com.google.android.gms.maps;

public final class o {

    private final GoogleMap.CancelableCallback callback;

    public o(GoogleMap.CancelableCallback callback) {
        this.callback = callback;
    }

    /** onFinish */
    public void a() {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
