// Stand-in for Play Services maps' GoogleMap.OnMapClickListener (the map-click listener handed to the map's
// a(...) by ChildSelectionListener).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface l {

    /** onMapClick */
    void a(LatLng point);
}
