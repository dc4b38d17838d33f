// Stand-in for Play Services maps' CircleOptions, with the one-letter public fields the callers set.
package com.google.android.gms.maps.model;

public final class CircleOptions {

    /** center */
    public LatLng b;
    /** radius in metres */
    public double c;
    /** stroke width */
    public float d;
    /** stroke colour */
    public int e;
    /** fill colour */
    public int f;
}
