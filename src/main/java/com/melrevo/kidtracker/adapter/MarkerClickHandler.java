/*
 * Turns a map marker tap into a child callback. It looks up the tapped marker's id in the owner's
 * id map to get a position in the owner's child list.
 */
package com.melrevo.kidtracker.adapter;

import android.util.ArrayMap;

import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;

final class MarkerClickHandler implements OnMarkerClickListener {
    final ChildMarkerManager owner;



    MarkerClickHandler(ChildMarkerManager owner) {
           this.owner = owner;
    }

    /**
     * Returning true consumes the tap, so the Maps library skips its default camera move and info
     * window. With a negative position or no listener, the tap is simply swallowed.
     */
    @Override
    public final boolean onMarkerClick(Marker marker) {
        // the marker id map is either a HashMap or an ArrayMap
        int position = this.owner.markerIds instanceof HashMap
                ? (Integer) ((HashMap) this.owner.markerIds).get(marker.getId())
                : (Integer) ((ArrayMap) this.owner.markerIds).get(marker.getId());
        if (owner.childListener != null && position >= 0) {
            owner.childListener.onChildClick(this.owner.childObjects.get(position));
        }
        return true;
    }

}
