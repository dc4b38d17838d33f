/*
 * Runs when the call button on a child notification is tapped. It cancels that child's
 * notification and closes open system dialogs. It then either dials the child's stored phone
 * number or, when that number is an empty string, opens the child settings screen with the child
 * attached so a number can be entered.
 */
package com.melrevo.kidtracker.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melrevo.kidtracker.activities.ChildSettingsActivity;
import com.melrevo.kidtracker.model.ChildObject;

public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the child id parsed as an int. This is the same id
        // showGeofenceNotification in XMPPConnectionService posts under, so a non-numeric id
        // throws here.
        notificationManager.cancel(Integer.parseInt(((ChildObject) intent.getParcelableExtra("ChildObject")).getId()));
		context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		ChildObject child = intent.getExtras().getParcelable("ChildObject");
		Intent callIntent = new Intent();
		callIntent.setData(Uri.parse("tel:"+child.getPhone()));
		if (child.getPhone().equals("")) {
			callIntent.setClass(context, ChildSettingsActivity.class);
			callIntent.putExtra("ChildObject", child);
		} else {
			callIntent.setData(Uri.parse("tel:" + child.getPhone()));
			callIntent.setAction(Intent.ACTION_CALL);
		}
		
		try {
			// Both branches are launched through a PendingIntent with the fixed request code 579.
			// FLAG_UPDATE_CURRENT replaces the extras of any earlier one with the same code.
			PendingIntent.getActivity(context, 579, callIntent, PendingIntent.FLAG_UPDATE_CURRENT).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
		
	}

}
