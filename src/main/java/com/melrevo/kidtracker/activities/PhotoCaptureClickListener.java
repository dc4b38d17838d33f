/*
 * Starts a photo capture when the preference is clicked. It builds an image capture intent and
 * posts a PhotoCaptureRunnable carrying it to a new Handler, so the work runs on a later pass of
 * the current thread's message loop.
 */
package com.melrevo.kidtracker.activities;

import android.content.Intent;
import android.os.Handler;
import android.preference.Preference;
import android.provider.MediaStore;

final class PhotoCaptureClickListener implements Preference.OnPreferenceClickListener {
    final ChildSettingsActivity$SettingFragment fragment;

    PhotoCaptureClickListener(ChildSettingsActivity$SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Handler handler = new Handler();
        handler.post(new PhotoCaptureRunnable(this, intent));
        return true;
    }
}
