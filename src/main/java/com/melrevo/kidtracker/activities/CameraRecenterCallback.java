/*
 * Runs when the camera animation started by CameraRecenterRunnable finishes. It clears the drawn
 * boundaries and reloads them. It redraws them only for a child that is not a GPS device. It
 * starts a nearby-places search at the child's position if the place markers are not loaded yet.
 */
package com.melrevo.kidtracker.activities;

import com.google.android.gms.maps.model.LatLng;
import com.melrevo.kidtracker.adapter.PlaceMarkers;
import com.melrevo.kidtracker.adapter.PlacesSearchTask;

final class CameraRecenterCallback implements com.google.android.gms.maps.GoogleMap.CancelableCallback {
    final  CameraRecenterRunnable recenterRunnable;
     CameraRecenterCallback(CameraRecenterRunnable recenterRunnable) {
        this.recenterRunnable = recenterRunnable;
    }

    public final void onFinish() {
        recenterRunnable.activity.boundaryAdapter.clearBoundaries();
        recenterRunnable.activity.mChildMenuContent.refreshBoundaries();
        // For a GPS device child, the map is left without boundaries after the clear above.
        if (!recenterRunnable.activity.mChildMenuContent.getCurrentChildObject().isGpsDevice()) {
            recenterRunnable.activity.boundaryAdapter.drawBoundaries(recenterRunnable.activity.mChildMenuContent);
        }
        PlaceMarkers placeMarkers = recenterRunnable.activity.markerManager;
        LatLng position = new LatLng(recenterRunnable.activity.mChildMenuContent.getCurrentChildObject().getLatitude(), recenterRunnable.activity.mChildMenuContent.getCurrentChildObject().getLongitude());
        if (!placeMarkers.loaded) {
            // The position is passed as a "lat,lng" string, for example "51.5,-0.12". The loaded
            // check stops a second search from starting once markers are loaded.
            new PlacesSearchTask(placeMarkers, position.latitude + "," + position.longitude, placeMarkers).execute();
        }
    }
}
