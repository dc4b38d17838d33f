/*
 * Registers the device with Google Cloud Messaging on a background thread. It then hands the
 * resulting id to a RegistrationCallback on the main thread.
 */
package com.melrevo.kidtracker.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public final class RegistrationIdTask extends AsyncTask<Void, Void, String> {

    /**
     * Must be assigned before the task finishes; if it is null, the id is dropped.
     */
    public RegistrationCallback callback;
    private GoogleCloudMessaging instanceId;
    private String projectNumber = "YOUR_GCM_SENDER_ID";
    private Context context;

    public RegistrationIdTask(Context context) {
	this.context = context;
    }

    @Override
    protected final String doInBackground(Void... params) {
	// Returned as an empty string when register throws IOException.
	String registeredId = "";
	try {
	    // The GoogleCloudMessaging instance is created lazily, on first use.
	    if (instanceId == null) {
		instanceId = GoogleCloudMessaging.getInstance(context);
	    }
	    Log.d("GCM", "Project number" + projectNumber);
	    registeredId = instanceId.register(projectNumber);
	    Log.d("GCM", "Device id=" + registeredId);
	} catch (IOException e) {
	    e.printStackTrace();
	    Log.d("GCM", e.getMessage());
	}
	return registeredId;
    }

    @Override
    protected final void onPostExecute(String result) {
	super.onPostExecute(result);

	if (callback != null)
	    callback.onRegistrationIdReceived(result);
    }

}
