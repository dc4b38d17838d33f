package com.melrevo.kidtracker.adapter;

import android.content.Context;

import com.google.android.gms.maps.c_2;

/**
 * Pairs a context with a map so both can be passed as one object.
 */
public final class MapHolder {

    public Context context;
    public c_2 map;

    public MapHolder(Context context, c_2 map){
        this.map = map;
        this.context = context;
    }

}
