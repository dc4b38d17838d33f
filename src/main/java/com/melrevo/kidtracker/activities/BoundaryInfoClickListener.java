package com.melrevo.kidtracker.activities;

import com.melrevo.kidtracker.customviews.BoundaryDialog;
import com.melrevo.kidtracker.customviews.BoundaryDialogMode;
import com.melrevo.kidtracker.model.BoundaryObject;

/**
 * Opens the edit dialog for the boundary whose marker was tapped. Markers are matched with equals,
 * as the map may hand the listener another wrapper of the same marker.
 */
final class BoundaryInfoClickListener implements com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener {
    final ChildDetailsActivity activity;
    BoundaryInfoClickListener(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    public final void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
        for (BoundaryObject boundary : activity.mChildMenuContent.getBoundaryObjectList()) {
            if (marker.equals(boundary.getMarker())) {
                new BoundaryDialog(activity, boundary, BoundaryDialogMode.EXISTING, activity.mChildMenuContent, activity.xmppService, activity.boundaryMarker, activity.boundaryCircle, new BoundaryProgressCallback(this)).show();
            }
        }
    }
}
