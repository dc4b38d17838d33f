package com.melrevo.kidtracker.activities;

import android.graphics.Bitmap;

import com.melrevo.kidtracker.customviews.ChildMarkerFactory;

/**
 * Sets the child's map marker icon from the photo load result: the photo on success, and the
 * default marker on every other callback.
 */
final class MapSnapshotCallback implements com.f.a.b.f.a_2 {
    final  ChildDetailsActivity activity;
    MapSnapshotCallback(ChildDetailsActivity activity) {
        this.activity = activity;
    }


    /**
     * Every callback checks for null because the marker may not exist when the load finishes.
     */
    public final void a() {
        if (activity.childMarker != null) {
            Bitmap resource = ChildMarkerFactory.createDefaultMarker(activity);
            activity.childMarker.a(com.google.android.gms.maps.model.b_2.a(resource));
        }
    }

    public final void b() {
        if (activity.childMarker != null) {
            Bitmap resource = ChildMarkerFactory.createDefaultMarker(activity);
            activity.childMarker.a(com.google.android.gms.maps.model.b_2.a(resource));
        }
    }

    public final void a(Bitmap bitmap) {
        if (activity.childMarker != null) {
            Bitmap markerBitmap = ChildMarkerFactory.createPhotoMarker(activity, bitmap);
            activity.childMarker.a(com.google.android.gms.maps.model.b_2.a(markerBitmap));
        }
    }

    public final void c() {
        if (activity.childMarker != null) {
            Bitmap resource = ChildMarkerFactory.createDefaultMarker(activity);
            activity.childMarker.a(com.google.android.gms.maps.model.b_2.a(resource));
        }
    }
}
