// Stand-in for Play Services maps' MarkerOptions, with the one-letter public fields the callers set.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    /** position */
    public LatLng b;
    /** title */
    public String c;
    /** snippet */
    public String d;
    /** icon */
    public BitmapDescriptor e;
    /** draggable */
    public boolean h;

    /** A fluent option whose argument the callers' build folded away; it changes nothing here. */
    public MarkerOptions b() {
        return this;
    }
}
