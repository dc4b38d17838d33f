// Stand-in for Play Services maps' BitmapDescriptor: a marker icon, either a drawable resource id or a bitmap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    public final int resourceId;
    public final Bitmap bitmap;

    /**
     * Both values are public fields here; Play Services' BitmapDescriptor exposes neither the
     * resource id nor the bitmap.
     */
    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
