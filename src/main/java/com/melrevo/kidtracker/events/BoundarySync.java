/*
 * Reconciles the local boundary table with a JSON array the server sends in the intent's
 * "boundaries" extra. Each element becomes a boundary whose child id is resolved from its device
 * id through the database. It is updated if its server id is already stored, or inserted for the
 * current user otherwise. After the loop, every stored boundary of that user whose server id was
 * not in the array is deleted.
 */
package com.melrevo.kidtracker.events;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.melrevo.kidtracker.activities.ApplicationController;
import com.melrevo.kidtracker.database.KidDatabaseManager;
import com.melrevo.kidtracker.model.BoundaryObject;
import com.melrevo.kidtracker.model.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BoundarySync {

	public static void syncBoundaries(Context context, Intent intent) throws JSONException {
		KidDatabaseManager dbManager = new KidDatabaseManager(context);
		context.getApplicationContext();
		User currUser = ApplicationController.getCurrentUser(context);
		JSONArray boundaries = new JSONArray(intent.getExtras().getString(
				"boundaries"));
		
		List<String> idsFromServer = new ArrayList<String>();
		
		for (int index = 0; index < boundaries.length(); index++) {
			JSONObject json = boundaries.getJSONObject(index);
			BoundaryObject boundaryObject = new BoundaryObject();
			// A missing key throws JSONException and a non-numeric id throws
			// NumberFormatException, either of which ends the sync before the delete step.
			boundaryObject.setIdFromServer(Long.parseLong(json.getString("boundary_id")));
			boundaryObject.setName(json.getString("name"));
			boundaryObject.setChildId(Integer.parseInt(dbManager.getChild(currUser.getId(),
					json.getString("child_device_id")).getId()));
			boundaryObject.setActiveDays(json.getString("active_days"));
			boundaryObject.setPosition(new LatLng(json.getDouble("latitude"),
					json.getDouble("longitude")));
			boundaryObject.setRadius(json.getDouble("radius"));
			idsFromServer.add(json.getString("boundary_id"));
			if (dbManager.boundaryExists(boundaryObject.getIdFromServer())) {
				dbManager.updateBoundary(boundaryObject);
			} else {
				dbManager.insertBoundary(boundaryObject, currUser.getId());
			}
		}
		// Runs only after all ids are collected, so no boundary from this batch is removed; an
		// empty array passes an empty list.
		dbManager.deleteBoundariesExcept(currUser.getId(), idsFromServer);
	}
}
