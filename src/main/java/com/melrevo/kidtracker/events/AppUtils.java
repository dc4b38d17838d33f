/*
 * Static helpers for screen and device details: finding the device's natural orientation, showing
 * a title-less wait dialog, reverse-geocoding a coordinate to one address, reading the app's
 * version name and hex-encoding an MD5 digest. The methods keep no shared state, so they can be
 * called in any order. The ones that catch checked exceptions print the trace and return null or
 * an empty string instead of throwing.
 */
package com.melrevo.kidtracker.events;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class AppUtils {
	
	public static int getScreenOrientation(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Configuration configuration = context.getResources()
				.getConfiguration();
		int rotation = windowManager.getDefaultDisplay().getRotation();

		// Search for the natural position of the device
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
				&& (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
				|| configuration.orientation == Configuration.ORIENTATION_PORTRAIT
				&& (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)) {
			return Configuration.ORIENTATION_LANDSCAPE;
		} else {
			return Configuration.ORIENTATION_PORTRAIT;
		}
	}
	
	/**
	 * The dialog is already shown when returned, and the caller keeps the reference to dismiss it
	 * later.
	 */
	public static Dialog showWaitDialog(Context context, String message) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(LayoutResources.wait_dialog);
		TextView resultDialogTextView = (TextView) dialog
				.findViewById(IdResources.tvWaitDialogText);
		resultDialogTextView.setText(message);
		dialog.show();
		return dialog;
	}
	
	public static Address reverseGeocode(Context context, double lat, double lng) {
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
    	// Starts non-null so an IOException falls through to the null return. The null check still
    	// covers a null result from the geocoder.
    	List<Address> addresses = new ArrayList<Address>();
		try {
			addresses = geocoder.getFromLocation(lat, lng, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (addresses != null && addresses.size() > 0) {
			return addresses.get(0);
		}
		return null;
	}
	
	public static String getAppVersion(Activity activity) {
		PackageManager packageManager = activity.getPackageManager();
		String versionName = "";
		try {
			versionName = packageManager.getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * Zwraca sumę md5 ciągu znaków
	 * 
	 * @param s
	 *            ciąg, dla którego obliczana jest suma md5
	 * @return suma md5 dla podanego ciągu
	 */
	public static String md5(String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(s.getBytes());
			byte[] messageDigest = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF turns a signed byte into 0..255, so -1 becomes "ff". A single
				// digit is padded, so 0x0a gives "0a" and the 16 digest bytes always make 32
				// characters.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				if (h.length() == 1) hexString.append("0");
				hexString.append(h);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

}
