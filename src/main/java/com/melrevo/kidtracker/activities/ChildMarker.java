/*
 * Puts a titled map marker for a child at a given position and starts loading the child's photo.
 * The photo's load callback later replaces the marker icon.
 */
package com.melrevo.kidtracker.activities;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melrevo.kidtracker.model.ChildObject;

final class ChildMarker {
    final HistoryActivity activity;
    com.google.android.gms.maps.model.Marker marker;

    public ChildMarker(HistoryActivity activity, Context context, com.google.android.gms.maps.GoogleMap map, ChildObject child, LatLng position) {
        this.activity = activity;
        MarkerOptions markerOpt = new MarkerOptions();
        markerOpt.position(position);
        this.marker = map.addMarker(markerOpt);
        // The photo is looked up on the backend Photo endpoint by the child's device id.
        String photoUrl = "http://api.service.example:8585/Backend" + "/Photo?action=get&name=" + child.getDeviceId();
        activity.imageLoader.loadImage(photoUrl, new PhotoLoadCallback(this, activity, context));
        this.marker.setTitle(child.getName());
    }

    /**
     * Moves the existing marker instead of adding a new one to the map.
     */
    public void setPosition(LatLng latlng) {
        this.marker.setPosition(latlng);
    }
}
