package com.melrevo.kidtracker.activities;

import com.google.android.gms.maps.model.LatLng;

/**
 * A tap on the map while a new boundary is drawn moves the boundary there. Other taps do nothing.
 */
final class ChildDetailsMapClickListener implements com.google.android.gms.maps.GoogleMap.OnMapClickListener {
    final ChildDetailsActivity activity;

    ChildDetailsMapClickListener(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapClick(LatLng point) {
        // The marker is checked first and the circle is moved without a check, so boundaryCircle
        // must exist whenever boundaryMarker does.
        if (activity.editingBoundary && activity.boundaryMarker != null) {
            activity.boundaryMarker.setPosition(point);
            activity.boundaryCircle.setCenter(point);
        }
    }
}
