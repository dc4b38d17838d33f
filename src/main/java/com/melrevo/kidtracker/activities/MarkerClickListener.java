/*
 * Handles taps on map markers. A tap on the child's marker starts a reverse-geocode of the last
 * position when the network is up. Any other marker gets its title and snippet written into the
 * shared info window views, and then its window is shown.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

import com.melrevo.kidtracker.adapter.MarkerInfoWindow;
import com.melrevo.kidtracker.events.NetworkUtils;

final class MarkerClickListener implements com.google.android.gms.maps.GoogleMap.OnMarkerClickListener {
         final  ChildDetailsActivity activity;
     MarkerClickListener(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    public final boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        String markerId = marker.getId();
        // Stays null when no child marker exists, so every tap then takes the generic branch.
        String childMarkerId = null;

        if (activity.childMarker != null) {
            childMarkerId = activity.childMarker.getId();
        }

        // Markers are compared by id. With no network, tapping the child marker opens no window at
        // all.
        if (childMarkerId != null && markerId.equals(childMarkerId)) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                new ReverseGeocodeTask(this).execute();
            }
        } else {
            MarkerInfoWindow infoWindow = activity.infoWindowAdapter;
            String title = marker.getTitle();
            String snippet = marker.getSnippet();
            infoWindow.titleView.setText(title);
            infoWindow.titleView.setVisibility(View.VISIBLE);
            infoWindow.contentView.setVisibility(View.VISIBLE);
            infoWindow.contentView.setText(snippet);
            marker.showInfoWindow();
        }
        // Returning true consumes the event, so the map does not run its default
        // move-camera-and-open-window behavior.
        return true;
    }
}
