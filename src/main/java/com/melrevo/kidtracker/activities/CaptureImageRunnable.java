/*
 * Starts the camera only when some installed activity can handle the intent; otherwise nothing
 * happens. The output file comes from PhotoUtil. For type 1 it is named after the current child's
 * device id, and for type 2 after an md5 of the user's login. If no file is obtained, the user
 * sees an error toast instead.
 */
package com.melrevo.kidtracker.activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtracker.events.PhotoUtil;
import com.melrevo.kidtrackerparent.R;

import java.io.File;
import java.io.IOException;

/**
 * Launches the camera, writing its output into the cache file for the photo. Request code 4
 * identifies the capture in onActivityResult.
 */
final class CaptureImageRunnable implements Runnable {
    final ChildDetailsActivity activity;
    final Intent intent;
    /**
     * The single constructor sets this to 1, so the child device id branch is the one taken.
     */
    final int captureType;

    CaptureImageRunnable(ChildDetailsActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
        this.captureType = 1;
    }

    public final void run() {
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            File file = null;
            try {
                if (captureType == 1) {
                    file = PhotoUtil.getPhotoCacheFile(activity.mChildMenuContent.getCurrentChildObject().getDeviceId());
                } else if (captureType == 2) {
                    file = PhotoUtil.getPhotoCacheFile(AppUtils.md5(activity.user.getLogin()));
                }
            } catch (IOException error) {
                error.printStackTrace();
            }
            if (file != null) {
                // The output URI tells the camera where to write the full image. Without it, the
                // result would come back only in the intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                activity.startActivityForResult(intent, 4);
            } else {
                Toast.makeText(activity, activity.getString(R.string.Error_creating_file), Toast.LENGTH_LONG).show();
            }
        }
    }
}
