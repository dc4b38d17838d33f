/*
 * After a child photo upload succeeds, clears the image loader's disk and memory caches so the
 * photo is loaded again. It then refreshes the child panel, the photo view and the child marker.
 * onFailure does nothing.
 */
package com.melrevo.kidtracker.activities;

import com.melrevo.kidtracker.events.UploadCallback;

final class ChildPhotoCallback implements UploadCallback {
    final  ChildDetailsActivity activity;

    ChildPhotoCallback(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    public final void onSuccess() {
        String photoUrl = "http://app.example:8585/Server/Photo?action=get&name="
                .concat(String.valueOf(activity.mChildMenuContent.getCurrentChildObject().getDeviceId()));
        activity.imageLoader.clearDiskCache();
        activity.imageLoader.clearMemoryCache();
        activity.mChildMenuContent.refreshChildPanel();
        activity.updateChildPhoto();
        activity.showChildMarker();
    }

    public final void onFailure() {

    }
}
