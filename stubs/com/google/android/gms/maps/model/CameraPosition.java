// Stand-in for Play Services maps' CameraPosition (never named by the callers; they read the zoom as "c").
package com.google.android.gms.maps.model;

public final class CameraPosition {

    /** target */
    public final LatLng b;
    /** zoom */
    public final float c;
    /** tilt */
    public final float d;
    /** bearing */
    public final float e;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.b = target;
        this.c = zoom;
        this.d = tilt;
        this.e = bearing;
    }
}
