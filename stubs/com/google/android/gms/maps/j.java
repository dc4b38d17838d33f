// Stand-in for Play Services maps' GoogleMap.InfoWindowAdapter (named "j" by the callers).
package com.google.android.gms.maps;

import android.view.View;

public interface j {

    /** The info window view, or null for the default one. */
    View a();
}
