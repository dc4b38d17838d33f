/*
 * Bundles an Android Context with a GoogleMap in one object whose public fields callers can
 * reassign.
 */
package com.melrevo.kidtracker.adapter;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;

public final class MapHolder {

    public Context context;
    public GoogleMap map;

    public MapHolder(Context context, GoogleMap map){
        this.map = map;
        this.context = context;
    }

}
