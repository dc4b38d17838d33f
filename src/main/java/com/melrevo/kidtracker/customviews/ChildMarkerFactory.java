/*
 * Builds map marker bitmaps that put a child's photo, cropped to a circle, beneath a pin image.
 * createDefaultMarker decodes a bundled placeholder photo and passes it to createPhotoMarker.
 * createPhotoMarker scales the pin to 50 dp wide and 1.3 times that tall, masks the scaled photo
 * with a circle, and draws the pin on top.
 */
package com.melrevo.kidtracker.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.melrevo.kidtrackerparent.R;

public final class ChildMarkerFactory {
	
	public static Bitmap createDefaultMarker(Context context) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.photo_icon);
		return createPhotoMarker(context, bitmap);
	}
	
	public static Bitmap createPhotoMarker(Context context, Bitmap child) {
		//static children bitmap
		Bitmap pinBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.child_marker);
		
		//scaling
		int scale = (int) (50 * context.getResources().getDisplayMetrics().density);
		// With density 2.0, scale is 100 px and scaleHeight 130 px, so the photo fills the top
		// 100x100 square and the pin spans the full 100x130 result.
		int scaleHeight = (int) (scale * 1.3);
		Bitmap scaledPinBitmap = Bitmap.createScaledBitmap(pinBitmap, scale, scaleHeight, true);
		
		//joining child picture and pin picture to one
		Bitmap result = Bitmap.createBitmap(scale,  scaleHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		
		//convert child to circle picture
		
		Bitmap scaledChild = Bitmap.createScaledBitmap(child, scale, scale, true);
		
		Bitmap circle = Bitmap.createBitmap(scaledChild.getWidth(), scaledChild.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas circleCanvas = new Canvas(circle);
		Paint circlePaint = new Paint();
		Rect rect = new Rect(0, 0, scaledChild.getWidth(), scaledChild.getHeight());
		circlePaint.setAntiAlias(true);
		// The circle bitmap starts fully transparent, so the SRC_IN draw below keeps photo pixels
		// only where the opaque circle was painted.
		circleCanvas.drawARGB(0, 0, 0, 0);
		circlePaint.setColor(0xff424242);
		circleCanvas.drawCircle(scaledChild.getWidth() / 2, scaledChild.getHeight() / 2, scaledChild.getWidth() / 2, circlePaint);
		circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		circleCanvas.drawBitmap(scaledChild, rect, rect, circlePaint);
		
		canvas.drawBitmap(circle, 0, 0, paint);
		// Drawn after the circle so the pin overlays the photo rather than the reverse.
		canvas.drawBitmap(scaledPinBitmap, 0, 0, paint);
		
		return result;
	}
}
