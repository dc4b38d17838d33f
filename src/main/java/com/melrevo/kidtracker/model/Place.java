package com.melrevo.kidtracker.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place found by the Places search (a police station or a hospital) near the child.
 */
public class Place {

	private String name;
	private String vicinity;
	private double latitude;
	private double longitude;

	/**
	 * Reads one element of the search's "results": its name, vicinity and
	 * geometry.location.lat/lng.
	 */
	public static Place jsonToPlace(JSONObject json) throws JSONException {
		Place place = new Place();
		// name and the location are required and throw JSONException when absent; a missing
		// vicinity becomes an empty string.
		place.name = json.getString("name");
		place.vicinity = json.optString("vicinity");
		// lat and lng may be numbers or numeric strings, since getDouble converts either.
		JSONObject location = json.getJSONObject("geometry").getJSONObject("location");
		place.latitude = location.getDouble("lat");
		place.longitude = location.getDouble("lng");
		return place;
	}

	public String getName() {
		return name;
	}
	public String getVicinity() {
		return vicinity;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
}
