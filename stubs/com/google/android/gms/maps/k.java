// Stand-in for Play Services maps' GoogleMap.OnInfoWindowClickListener (named "k" by the callers).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.f;

public interface k {

    /** onInfoWindowClick */
    void a(f marker);
}
