/*
 * Reconnects on the IntentService worker thread. It reads the saved user id from the user
 * preferences, defaulting to "-1", and loads that user from the local database. If the user is
 * found, it starts XMPPConnectionService with a CONNECT action carrying the login and password.
 */
package com.melrevo.kidtracker.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melrevo.kidtracker.database.KidDatabaseManager;
import com.melrevo.kidtracker.model.User;
import com.melrevo.kidtrackerparent.R;

public class BootService extends IntentService {

	public BootService() {
		super("BootService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		KidDatabaseManager database = new KidDatabaseManager(this);
		SharedPreferences userPreferences = getSharedPreferences(getString(R.string.user_prefs_title), Context.MODE_PRIVATE);
		String userId = userPreferences.getString(getString(R.string.user_prefs_userId), "-1");
		User user = database.getUser(userId);
		// When no user matches the saved id (for example the "-1" default), nothing is started.
		if (user != null) {
			Intent xmppIntent = new Intent(this, XMPPConnectionService.class);
			xmppIntent.setAction("com.melrevo.kidtracker.action.CONNECT");
			xmppIntent.putExtra("user", user.getLogin());
			xmppIntent.putExtra("password", user.getPassword());
			startService(xmppIntent);
		}
	}

}
