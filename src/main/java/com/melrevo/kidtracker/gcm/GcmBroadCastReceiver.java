/*
 * Routes incoming GCM broadcasts by their "type" extra. Pairing and login results go straight to
 * the app's EventBus. Children and settings updates are handed to ChildrenUpdateService under a
 * wake lock and are also posted to the bus. Geofence and position events are only posted. A
 * message with no type goes to GcmInentService, which shows a notification and releases the wake
 * lock; a type outside these lists is ignored.
 */
package com.melrevo.kidtracker.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.melrevo.kidtracker.events.EventBus;
import com.melrevo.kidtracker.services.ChildrenUpdateService;

public class GcmBroadCastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getExtras().getString("type");
		if (action != null) {
			try {
				Log.d("GcmBroadCastReceiver", "Odebrano wiadomość " + action);
				if (action.equals("ACTION_PAIR") || action.equals("ACTION_ERROR_PAIR")
						|| action.equals("ACTION_ERROR_LOGIN") || action.equals("ACTION_LOGIN")) {
					// For ACTION_ERROR_PAIR the bare action String is posted instead of the
					// Intent, so subscribers for that case must accept a String.
					EventBus.getBus().post(action.equals("ACTION_ERROR_PAIR") ? action : intent);
				} else if (action.equals("ACTION_UPDATE_CHILDREN") || action.equals("ACTION_UPDATE_CHILD") || action.equals("ACTION_SETTINGS")) {
					// setComponent retargets and returns this same intent, so the intent posted to
					// the bus below also carries the service component. startWakefulService holds
					// a wake lock until the service calls completeWakefulIntent.
					startWakefulService(context, intent.setComponent(new ComponentName(context.getPackageName(), ChildrenUpdateService.class.getName())));
					setResultCode(Activity.RESULT_OK);
					EventBus.getBus().post(intent);
				} else if (action.equals("ACTION_ADD_UPDATE_GEOFENCE_SUCCES") || action.equals("ACTION_ADD_GEOFENCE_ERROR")
						|| action.equals("ACTION_ENTER_GEOFENCE") || action.equals("ACTION_EXIT_GEOFENCE")
						|| action.equals("ACTION_REMOVE_GEOFENCE_SUCESS") || action.equals("ACTION_NEW_POSITION"))
					EventBus.getBus().post(intent);
			} catch (NullPointerException e) {
			}
		} else {
			// Plain notification message without a type
			startWakefulService(context, intent.setComponent(new ComponentName(context.getPackageName(), GcmInentService.class.getName())));
			setResultCode(Activity.RESULT_OK);
		}
	}
}
