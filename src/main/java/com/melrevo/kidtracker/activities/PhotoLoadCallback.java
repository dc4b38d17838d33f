/*
 * Receives image loader events for a child's photo and keeps the map marker's icon in step with
 * them. Loading start, failure and cancellation each set a default marker icon, and a completed
 * load sets a marker built from the photo. The owner field holds the ChildMarker whose marker is
 * updated, and context is used to build the bitmaps.
 */
package com.melrevo.kidtracker.activities;

import android.content.Context;
import android.graphics.Bitmap;

import com.melrevo.kidtracker.customviews.ChildMarkerFactory;

final class PhotoLoadCallback implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final Context context;
    final HistoryActivity activity;
    final ChildMarker owner;

    PhotoLoadCallback(ChildMarker owner, HistoryActivity activity, Context context) {
        this.owner = owner;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onLoadingStarted(String imageUri, android.view.View view) {
        // Setting the default icon at start gives the marker a visible icon while the photo is
        // still loading.
        Bitmap defaultMarker = ChildMarkerFactory.createDefaultMarker(this.context);
        this.owner.marker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(defaultMarker));
    }

    @Override
    public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
        // The loaded bitmap is turned into a marker image by the factory before being set as the
        // icon.
        Bitmap avatarMarker = ChildMarkerFactory.createPhotoMarker(this.context, loadedImage);
        this.owner.marker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(avatarMarker));
    }

    @Override
    public void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        Bitmap defaultMarker = ChildMarkerFactory.createDefaultMarker(this.context);
        this.owner.marker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(defaultMarker));
    }

    @Override
    public void onLoadingCancelled(String imageUri, android.view.View view) {
        Bitmap defaultMarker = ChildMarkerFactory.createDefaultMarker(this.context);
        this.owner.marker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(defaultMarker));
    }
}
