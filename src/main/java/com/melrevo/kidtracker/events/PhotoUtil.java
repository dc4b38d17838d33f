/*
 * Shrinks a photo in place and provides cache file paths. compressPhoto only acts on files over
 * 500 KB: it picks a power-of-two sample size, caps the width at 960, crops a centred square,
 * applies the EXIF rotation and overwrites the source file as a JPEG at quality 85, then returns
 * the bitmap. Smaller files and failures return null. getPhotoCacheFile makes sure the fixed cache
 * directory exists and returns a File for the name without creating it.
 */
package com.melrevo.kidtracker.events;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PhotoUtil {
	
	public static Bitmap compressPhoto(String path) {
		File f = new File(path);
		long imageSizeKb = f.length() / 1024;
		long maxSizeKb = 500;
		final int MAX_IMAGE_SIZE = 700;
		int scale = 1;
		if (imageSizeKb > maxSizeKb) {
			// File decode options
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			// Decode file and get image dimensions
			File file = new File(f.getPath());
	        try {
				FileInputStream in = new FileInputStream(file);
				BitmapFactory.decodeStream(in, null, o);
				in.close();
				// Calculate sample size
				while (true) {
					if (o.outWidth / scale / 2 >= MAX_IMAGE_SIZE
							&& o.outHeight / scale / 2 >= MAX_IMAGE_SIZE) {
						scale *= 2;
					} else {
						break;
					}
				}
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = scale;
				in = new FileInputStream(file);
				Bitmap bitmap = BitmapFactory.decodeStream(in, null,
						options);
				in.close();
				if (bitmap == null)
					return null;

				// The width becomes 960 and the height follows the aspect ratio, so 1000x750
				// becomes 960x720.
				if (bitmap.getWidth() > 960 || bitmap.getHeight() > 540) {
					float width = bitmap.getWidth();
					float height = bitmap.getHeight();
					float ratioBitmap = width / height;
					int newWidth = 960;
					int newHeight = (int) (newWidth / ratioBitmap);
					bitmap = Bitmap.createScaledBitmap(bitmap, newWidth,
							newHeight, false);
				}
				
				if (bitmap.getHeight() / 2 > bitmap.getWidth() / 2) {
					bitmap = Bitmap.createBitmap(bitmap, 0,
									(bitmap.getHeight()/2) - (bitmap.getWidth()/2), bitmap.getWidth(),
									bitmap.getWidth());
				} else {
					// Landscape or square images keep their full height and crop the width around
					// the centre: 960x720 gives x=120 and a 720x720 square.
					bitmap = Bitmap.createBitmap(bitmap,
									(bitmap.getWidth()/2) - (bitmap.getHeight()/2), 0,
									bitmap.getHeight(), bitmap.getHeight());
				}
				
				Log.d("PhotoUtil", "bitmap width: " + bitmap.getWidth()
						+ ", height: " + bitmap.getHeight());
				ExifInterface exif = new ExifInterface(path);
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
				int rotationAngle = 0;
				if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
					rotationAngle = 90;
				if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
					rotationAngle = 180;
				if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
					rotationAngle = 270;
				Matrix matrix = new Matrix();
				// An angle of 0, used for normal or any other EXIF value, leaves the pixels
				// unchanged.
				matrix.postRotate(rotationAngle);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
				
				// Writes over the original file, so callers cannot get the uncompressed photo back
				// afterwards.
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
				out.flush();
				out.close();
				return bitmap;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static File getPhotoCacheFile(String name) throws IOException {
		File dir = new File("/storage/emulated/0/KidTracker Parent/cache/");
		if (!dir.exists()) {
			Log.d("PhotoUtil", "Photo directory not exists");
			if (dir.mkdirs()) {
				Log.e("PhotoUtil", "Creates photo directory");
			} else {
				Log.e("PhotoUtil", "Errot Created photo directory");
			}
		}
		return new File("/storage/emulated/0/KidTracker Parent/cache/" + name);

	}
}
