package com.melrevo.kidtracker.activities;

final class MapCameraUpdateRunnable implements Runnable {
    final HistoryActivity activity;

    MapCameraUpdateRunnable(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // zoom in when the map is zoomed out too far, otherwise keep the current zoom
        if (this.activity.map.a().c < 8.0f) {
            this.activity.map.b(com.google.android.gms.maps.b_2.a(this.activity.currentPosition.getLatLng(), 15.0f));
        } else {
            this.activity.map.b(com.google.android.gms.maps.b_2.a(this.activity.currentPosition.getLatLng()));
        }
    }
}
