/*
 * Merges the children list from a sync intent into the local database on a background thread. Each
 * JSON child is parsed and matched to a local row by user and device id, then updated or inserted.
 * Local children missing from the list are deleted. The task then syncs boundaries, stores the
 * user's updated_at and subscription values, and posts SyncFinishedRunnable to the UI thread. Any
 * exception skips the remaining steps and is only printed, but the progress dialog is still
 * dismissed afterward.
 */
package com.melrevo.kidtracker.activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrevo.kidtracker.database.KidDatabaseManager;
import com.melrevo.kidtracker.events.BoundarySync;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtracker.model.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChildrenSyncTask extends AsyncTask<Void, Void, Void> {
    final  ChildDetailsActivity activity;
    final  Intent intent;

    ChildrenSyncTask(ChildDetailsActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    protected final Void doInBackground(Void... params) {

        try {

            ChildObject child;
            JSONObject childJson;
            // The timer is stopped before any parsing, so a failure later in the sync still leaves
            // it stopped.
            activity.timeoutTimer.stop();
            Context context = activity;
           KidDatabaseManager dbHelper = new KidDatabaseManager(context);
            context.getApplicationContext();
           User user = ApplicationController.getCurrentUser(context);
            JSONArray childArray = new JSONArray(intent.getExtras().getString("children"));
            // An empty array keeps no local child: the pruning below then deletes every child of
            // this user.
            List<String> childIdList = new ArrayList<>();
            for (int i = 0; i < childArray.length(); i++) {
                child = new ChildObject();
                // Reading each element with getString and parsing it again accepts either a JSON
                // object or a string that holds one.
                childJson = new JSONObject(childArray.getString(i));
                // These six fields are required. A missing one throws JSONException, which skips
                // all later children and every step after the loop.
                child.setUpdatedAt(childJson.getString("updated_at"));
                child.setDeviceId(childJson.getString("child_device_id"));
                child.setName(childJson.getString("name"));
                child.setPhone(childJson.getString("phone"));
                child.setParentPhone(childJson.getString("parent_phone"));
                child.setHomeAddress(childJson.getString("home_address"));
                ChildObject existing = dbHelper.getChild(user.getId(), child.getDeviceId());
                // Caches are cleared only for a child already stored whose updated_at has changed.
                // A new child, with existing null, does not clear them. The clear is global, not
                // just for this child's photo.
                if (existing != null && !existing.getUpdatedAt().equals(child.getUpdatedAt())) {
                    String url = "http://app.example:8585/Server/Photo?action=get&name="
                            .concat(String.valueOf(child.getDeviceId()));
                    ImageLoader.getInstance().clearMemoryCache();
                    ImageLoader.getInstance().clearDiskCache();


                }
                // A missing position field throws JSONException, and a null or empty one
                // NumberFormatException; every position value then falls back to zero, with
                // the position time set to now in seconds.
                try {
                    child.setAccuracy(Double.parseDouble(childJson.getString("position_accuracy")));
                    child.setLatitude(Double.parseDouble(childJson.getString("position_latitude")));
                    child.setLongitude(Double.parseDouble(childJson.getString("position_longitude")));
                    child.setSpeed(Float.parseFloat(childJson.getString("position_speed")));
                    child.setBattery(Integer.parseInt(childJson.getString("battery_level")));
                    child.setActivity(Integer.parseInt(childJson.getString("position_activity")));
                    child.setPositionCreatedAt(Long.parseLong(childJson.getString("position_created_at")));
                } catch (JSONException | NumberFormatException e) {
                    child.setAccuracy(0.0);
                    child.setLatitude(0.0);
                    child.setLongitude(0.0);
                    child.setSpeed(0.0f);
                    child.setBattery(0);
                    child.setPositionCreatedAt(System.currentTimeMillis() / 1000);
                }

                // The photo field is stored as an empty string for every synced child.
                child.setPhoto("");
                // The device id acts as the key. A known child is updated in place and keeps its
                // local id. A new child is inserted and takes the id returned by insertChild.
                String idFromServer = dbHelper.getChildIdByDevice(user.getId(), child.getDeviceId());
                if (idFromServer != null) {
                    dbHelper.updateChild(idFromServer, child);
                    child.setId(idFromServer);
                    childIdList.add(idFromServer);
                } else {
                    child.setId(String.valueOf(dbHelper.insertChild(child, user.getId())));
                    childIdList.add(child.getId());
                }
            }
            // Runs after the loop, so childIdList holds the local id of every server child. For
            // example, local ids 1, 2 and 3 with server children mapped to 1 and 3 leave child 2
            // deleted.
            dbHelper.deleteChildrenExcept(user.getId(), childIdList);
            BoundarySync.syncBoundaries(activity, intent);
            KidDatabaseManager userDb = activity.dbHelper;
            String userId = activity.user.getId();
            String updatedAt = this.intent.getExtras().getString("updated_at");
            ContentValues values = new ContentValues();
            values.put("updated_at", updatedAt);
            // The update runs in its own transaction. Calling setTransactionSuccessful before
            // endTransaction commits it; without that call, endTransaction would roll the change
            // back.
            userDb.database.beginTransaction();
            // The user id is bound as a parameter, so only this user's row gets the new
            // updated_at.
            userDb.database.update("users", values, "id=? ", new String[]{String.valueOf(userId)});
            userDb.database.setTransactionSuccessful();
            userDb.database.endTransaction();
            activity.dbHelper.updateSubscription(activity.user.getId(), this.intent.getExtras().getString("subscription"), this.intent.getExtras().getString("subscription_end"));
            // The UI follow-up is posted to the main thread because doInBackground runs off it.
            activity.runOnUiThread(new SyncFinishedRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after success and after a caught exception alike, so the wait dialog does not
        // stay open when the sync fails.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        return null;
    }
}
