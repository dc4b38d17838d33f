// Stand-in for Play Services maps' CameraPosition and its Builder.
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

    public static final class Builder {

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
}
