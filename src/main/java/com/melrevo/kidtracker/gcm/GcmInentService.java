/*
 * Turns a typeless GCM message into a system notification. The "message" and "title" extras become
 * its text, and tapping it opens ChildDetailsActivity. Once it is posted, the wake lock taken by
 * GcmBroadCastReceiver is released.
 */
package com.melrevo.kidtracker.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.melrevo.kidtracker.activities.ChildDetailsActivity;
import com.melrevo.kidtrackerparent.R;

public class GcmInentService extends IntentService {

	public GcmInentService() {
		super("GcmInentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		String message = intent.getExtras().getString("message");
		String title = intent.getExtras().getString("title");
		// Falls back to the app name when the message carries no title.
		if (title == null)
			title = this.getString(R.string.app_name);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses a single pending intent across
		// notifications.
		PendingIntent notifyPIntent = PendingIntent.getActivity(this, 0, new Intent(this, ChildDetailsActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(android.R.drawable.ic_menu_mylocation).setContentTitle(title).setContentText(message);
		builder.setContentIntent(notifyPIntent);

		// The fixed id 1 makes each new message replace the previous notification rather than
		// stack, and auto-cancel removes it when tapped.
		mNotificationManager.notify(1, builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).build());
		WakefulBroadcastReceiver.completeWakefulIntent(intent);
	}

}
