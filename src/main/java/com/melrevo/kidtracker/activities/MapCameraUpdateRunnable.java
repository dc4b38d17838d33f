package com.melrevo.kidtracker.activities;

/**
 * Centres the map on the activity's current position. SliderChangeListener posts it after a delay.
 */
final class MapCameraUpdateRunnable implements Runnable {
    final HistoryActivity activity;

    MapCameraUpdateRunnable(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // zoom in when the map is zoomed out too far, otherwise keep the current zoom
        if (this.activity.map.getCameraPosition().zoom < 8.0f) {
            // At a zoom of exactly 8 the current level is kept.
            this.activity.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(this.activity.currentPosition.getLatLng(), 15.0f));
        } else {
            this.activity.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(this.activity.currentPosition.getLatLng()));
        }
    }
}
