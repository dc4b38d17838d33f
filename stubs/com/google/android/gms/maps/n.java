// Stand-in for Play Services maps' GoogleMap.OnMarkerDragListener (named "n" by the callers).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.f;

public interface n {

    /** onMarkerDragStart */
    void a(f marker);

    /** onMarkerDrag */
    void b(f marker);

    /** onMarkerDragEnd */
    void a();
}
