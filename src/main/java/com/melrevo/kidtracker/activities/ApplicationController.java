/*
 * Application class that starts Crashlytics, registers an ActivityLifecycleLogger and holds a
 * process-wide cache of the current user. getCurrentUser loads that user from the database on the
 * first call, using the user id stored in shared preferences. setCurrentUser and clearCurrentUser
 * replace or drop the cached value, and after clearing, the next call reloads it.
 */
package com.melrevo.kidtracker.activities;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.melrevo.kidtracker.database.KidDatabaseManager;
import com.melrevo.kidtracker.model.User;
import com.melrevo.kidtrackerparent.R;

import io.fabric.sdk.android.Fabric;

public class ApplicationController extends Application {

    boolean initialized = false;
    private static User currentUser;

    public static User getCurrentUser(Context context)
    {
        // Only an empty cache triggers a load; if the lookup returns null the cache stays empty
        // and the next call queries again.
        if(currentUser == null)
        {
            KidDatabaseManager manager = new KidDatabaseManager(context);
            SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.user_prefs_title), Context.MODE_PRIVATE);
            String userId = prefs.getString(context.getString(R.string.user_prefs_userId), "-1");
            Log.d("ApplicationController", "userId: " + userId);
            currentUser = manager.getUser(userId);
        }
        return currentUser;
    }

    public static void setCurrentUser(User currentUser){
        ApplicationController.currentUser = currentUser;
    }
    public static void clearCurrentUser(){
        ApplicationController.currentUser = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        // Fills the cache at startup so that later callers get the user without a database read.
        getCurrentUser(getApplicationContext());
		registerActivityLifecycleCallbacks(new ActivityLifecycleLogger(this));

	}

    @Override
    public void onTerminate() {
        super.onTerminate();
        KidDatabaseManager kdm = new KidDatabaseManager(getApplicationContext());
        Log.d("KidDatabaseManager", "Database has been closed");
        kdm.database.close();
        kdm.dbHelper.close();
        Log.d("KidDatabaseManager", "Database has been closed1");
	}
}
