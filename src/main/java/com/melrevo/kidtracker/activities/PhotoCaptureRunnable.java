/*
 * Runs the deferred photo capture. If some activity can handle the image capture intent, it
 * creates a cache file named from the MD5 of the user's login, puts the file's path and URI into
 * the intent, and starts the intent from the fragment with request code 4. If no activity resolves
 * the intent, nothing happens and no message is shown.
 */
package com.melrevo.kidtracker.activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtracker.events.PhotoUtil;

import java.io.File;
import java.io.IOException;

final class PhotoCaptureRunnable implements Runnable {
    final PhotoCaptureClickListener parentListener;
    final Intent intent;

    PhotoCaptureRunnable(PhotoCaptureClickListener parentListener, Intent intent) {
        this.parentListener = parentListener;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(parentListener.fragment.getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // An IOException while creating the file is only printed. In that case photoFile stays
            // null and the error toast below is shown instead of starting the camera.
            try {
                parentListener.fragment.getActivity();
                photoFile = PhotoUtil.getPhotoCacheFile(AppUtils.md5(parentListener.fragment.user.getLogin()));
                // The absolute path travels under the photo_path extra alongside the standard
                // output URI.
                intent.putExtra("photo_path", photoFile.getAbsolutePath());
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                parentListener.fragment.startActivityForResult(intent, 4);
            } else {
                Toast.makeText(parentListener.fragment.getActivity(), "Error creating file!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
