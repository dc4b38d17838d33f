// Stand-in for Play Services maps' SupportMapFragment: a support-v4 Fragment whose view is the map's plain
// placeholder.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Never null here, even before the view exists; Play Services' getMap could return null.
        return map.createView(inflater.getContext());
    }

    public GoogleMap getMap() {
        return map;
    }
}
