// Stand-in for Play Services maps' BitmapDescriptorFactory.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    /** fromResource */
    public static BitmapDescriptor a(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return a(resourceId);
    }

    /** fromBitmap */
    public static BitmapDescriptor a(Bitmap bitmap) {
        return new BitmapDescriptor(0, bitmap);
    }
}
