// Stand-in for Play Services maps' CameraPosition.Builder (named "c_2" by the callers).
package com.google.android.gms.maps.model;

public final class c_2 {

    /** target */
    public LatLng a;
    /** zoom */
    public float b;
    /** tilt */
    public float c;
    /** bearing */
    public float d;

    /** build */
    public CameraPosition a() {
        return new CameraPosition(a, b, c, d);
    }
}
