/*
 * Applies child records pushed from the server to the local database on an IntentService worker
 * thread. onHandleIntent switches on the "type" extra: a JSON array of children, a single child
 * from a settings change, or a single updated child. Each case builds ChildObject instances and
 * passes them to syncChild, which inserts or updates the row for that parent and device. Every
 * intent ends with completeWakefulIntent, which releases the wake lock held for intents started
 * through WakefulBroadcastReceiver.
 */
package com.melrevo.kidtracker.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.melrevo.kidtracker.activities.ApplicationController;
import com.melrevo.kidtracker.database.KidDatabaseManager;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtrackerparent.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildrenUpdateService extends IntentService{
	/**
	 * Created afresh at the top of every onHandleIntent, so syncChild may only run after that
	 * assignment.
	 */
	private KidDatabaseManager database;

	public ChildrenUpdateService() {
		super(ChildrenUpdateService.class.getSimpleName());
	}

	/**
	 * Upserts by device: the local row is found by parent user id plus device id, not by server
	 * id. A null result inserts a new row; otherwise the existing local row id is updated with the
	 * incoming fields.
	 */
	private void syncChild(final ChildObject child, final String parentUserId) {
		String localId = database.getChildIdByDevice(parentUserId, child.getDeviceId());
		if (null == localId) {
			Log.d(ChildrenUpdateService.class.getSimpleName(), "Zaktualizowano dziecko, userid=" + parentUserId);
			database.insertChild(child, parentUserId);
		} else {
			database.updateChild(localId, child);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		database = new KidDatabaseManager(this);
		// The type extra must be present, since a switch on a null String throws. An unknown type
		// matches no case and goes straight to completeWakefulIntent.
		String type = intent.getExtras().getString("type");
		switch (type) {
		case "ACTION_UPDATE_CHILDREN":
			try {
				JSONArray array = new JSONArray(intent.getExtras().getString("children"));
				// Ends up holding the user_id of the last array element, and every child in the
				// batch is synced under it. With an empty array it stays null, no child is synced,
				// and the batch timestamp is still stored.
				String userId = null;
				List<ChildObject> children = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					ChildObject child = new ChildObject();
					Log.d(ChildrenUpdateService.class.getSimpleName(), "Pobranie dziecka z dżejsona " + child.getName());
					JSONObject object = array.getJSONObject(i);
					child.setId(object.getString("id"));
					child.setUpdatedAt(object.getString("updated_at"));
					child.setDeviceId(object.getString("device_id"));
					child.setName(object.getString("name"));
					// Incoming children always get an empty photo, so the update replaces any
					// stored photo value.
					child.setPhoto("");
					children.add(child);
					userId = object.getString("user_id");
				}
				for (ChildObject child : children) {
					syncChild(child, userId);
				}
				// The batch's updated_at is saved only after all children are synced. commit
				// writes synchronously on this worker thread.
				SharedPreferences userPreferences = this.getSharedPreferences(getString(R.string.user_prefs_title), Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = userPreferences.edit();
				editor.putString(getString(R.string.user_prefs_update_at), intent.getExtras().getString("updated_at"));
				editor.commit();
				((ApplicationController) this.getApplication()).getCurrentUser(this.getApplicationContext()).setUpdatedAt(intent.getExtras().getString("updated_at"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException ne) {
				ne.printStackTrace();
			}
			break;
		case "ACTION_SETTINGS":
			ChildObject settingsChild = new ChildObject();
			settingsChild.setId(intent.getExtras().getString("id"));
			settingsChild.setUpdatedAt(intent.getExtras().getString("updated_at"));
			// This case reads the device id from "child_device_id", while the other two cases read
			// "device_id".
			settingsChild.setDeviceId(intent.getExtras().getString("child_device_id"));
			settingsChild.setName(intent.getExtras().getString("name"));
			settingsChild.setPhoto("");
			// no user stored on the phone (logged out): nobody's child to update
			if (ApplicationController.getCurrentUser(this) != null) {
				syncChild(settingsChild, ApplicationController.getCurrentUser(this).getId());
			}
			break;
		case "ACTION_UPDATE_CHILD":
			ChildObject updatedChild = new ChildObject();
			updatedChild.setId(intent.getExtras().getString("id"));
			updatedChild.setUpdatedAt(intent.getExtras().getString("updated_at"));
			updatedChild.setDeviceId(intent.getExtras().getString("device_id"));
			updatedChild.setName(intent.getExtras().getString("name"));
			updatedChild.setPhoto("");
			// The owning parent comes from the intent's user_id extra, not from the current user.
			syncChild(updatedChild, intent.getExtras().getString("user_id"));
			break;
		}

		// Runs after every case, including unknown types and caught exceptions.
		WakefulBroadcastReceiver.completeWakefulIntent(intent);
	}
}
