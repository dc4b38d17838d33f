/*
 * Sets the icon of one child marker as its photo loads through the image loader. While loading,
 * and after a failure or cancel, the marker gets the default icon from ChildMarkerFactory. On
 * success it gets a photo marker built from the loaded bitmap. Each handler catches its own
 * exceptions, so an icon error leaves the marker's previous icon in place. Errors are printed,
 * except on cancel, where the message goes to the Crashlytics log.
 */
package com.melrevo.kidtracker.adapter;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.melrevo.kidtracker.customviews.ChildMarkerFactory;

final class MarkerIconCallback implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
  /**
   * Held for its context, which ChildMarkerFactory needs to build icons.
   */
  final ChildMarkerManager manager;
  final Marker marker;

  MarkerIconCallback(ChildMarkerManager manager, Marker marker) {
    this.manager = manager;
    this.marker = marker;
  }

  @Override
  public final void onLoadingStarted(String imageUri, android.view.View view) {
    try {
      if(this.marker != null) {
        // The default icon covers the wait, so the marker never shows the plain map pin while the
        // photo loads.
        Bitmap icon = ChildMarkerFactory.createDefaultMarker(this.manager.context);
        this.marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public final void onLoadingComplete(String imageUri, android.view.View view, Bitmap bitmap) {
    try {
      if(this.marker != null) {
        // The bitmap is the photo fetched for the child's device id.
        Bitmap icon = ChildMarkerFactory.createPhotoMarker(this.manager.context, bitmap);
        this.marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public final void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    try {
      if(this.marker != null) {
        Bitmap icon = ChildMarkerFactory.createDefaultMarker(this.manager.context);
        this.marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public final void onLoadingCancelled(String imageUri, android.view.View view) {
    try {
      if(this.marker != null) {
        Bitmap icon = ChildMarkerFactory.createDefaultMarker(this.manager.context);
        this.marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
      }
    } catch (Exception e) {
      com.crashlytics.android.Crashlytics.log(e.getMessage());
    }

  }
}
