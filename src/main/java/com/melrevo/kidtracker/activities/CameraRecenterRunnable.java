/*
 * Centers the map on the child's marker with a north-up, untilted camera at zoom 15, animated over
 * one second. When the animation ends, CameraRecenterCallback reloads the boundaries and places.
 */
package com.melrevo.kidtracker.activities;

import com.google.android.gms.maps.model.LatLng;

final class CameraRecenterRunnable implements Runnable {
    final ChildDetailsActivity activity;
    CameraRecenterRunnable(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // If any of these conditions fails, the run does nothing. This keeps the camera in place
        // while a boundary is being edited or before the child marker exists.
        if (activity.autoMoveCamera && activity.childMarker != null && !activity.editingBoundary) {
            LatLng latlng = activity.childMarker.getPosition();
            com.google.android.gms.maps.model.CameraPosition.Builder builder = new com.google.android.gms.maps.model.CameraPosition.Builder();
            builder.target(latlng);
            builder.zoom(15.0f);
            // Bearing 0 and tilt 0 undo any rotation or tilt the user has applied to the map.
            builder.bearing(0);
            builder.tilt(0);
            com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(builder.build());
            CameraRecenterCallback callback = new CameraRecenterCallback(this);
            // animate to the child's marker over one second
            activity.googleMap.animateCamera(cameraUpdate, 1000, callback);
        }
    }
}
