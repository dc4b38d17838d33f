/*
 * Sets the child marker's icon from an image loader request. The default marker is used while
 * loading and when loading fails or is cancelled. On success, a marker is built around the loaded
 * bitmap. Each callback first checks that the marker exists, since the loader may call back before
 * there is a child marker.
 */
package com.melrevo.kidtracker.activities;

import android.graphics.Bitmap;

import com.melrevo.kidtracker.customviews.ChildMarkerFactory;

final class MapSnapshotCallback implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final  ChildDetailsActivity activity;
    MapSnapshotCallback(ChildDetailsActivity activity) {
        this.activity = activity;
    }


    /**
     * Switching to the default icon at start means an earlier photo is not shown while the new one
     * loads.
     */
    public final void onLoadingStarted(String imageUri, android.view.View view) {
        if (activity.childMarker != null) {
            Bitmap resource = ChildMarkerFactory.createDefaultMarker(activity);
            activity.childMarker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(resource));
        }
    }

    /**
     * A failed load falls back to the same default icon as the start and cancel cases.
     */
    public final void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        if (activity.childMarker != null) {
            Bitmap resource = ChildMarkerFactory.createDefaultMarker(activity);
            activity.childMarker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(resource));
        }
    }

    public final void onLoadingComplete(String imageUri, android.view.View view, Bitmap bitmap) {
        if (activity.childMarker != null) {
            // Only this path uses the loaded bitmap. The other three callbacks all build the icon
            // with createDefaultMarker.
            Bitmap markerBitmap = ChildMarkerFactory.createPhotoMarker(activity, bitmap);
            activity.childMarker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(markerBitmap));
        }
    }

    public final void onLoadingCancelled(String imageUri, android.view.View view) {
        if (activity.childMarker != null) {
            Bitmap resource = ChildMarkerFactory.createDefaultMarker(activity);
            activity.childMarker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(resource));
        }
    }
}
