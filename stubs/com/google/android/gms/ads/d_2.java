// Stand-in for Play Services ads' AdSize (named "d_2" by the callers): width and height in dp.
package com.google.android.gms.ads;

public final class d_2 {

    public final int width;
    public final int height;

    public d_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
