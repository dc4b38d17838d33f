// Stand-in for Play Services maps' GoogleMap.OnMarkerClickListener (named "m" by most callers).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.f;

public interface m {

    /** onMarkerClick: true when the click is consumed. */
    boolean a(f marker);
}
