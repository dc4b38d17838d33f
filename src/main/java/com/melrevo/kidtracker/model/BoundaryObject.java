/*
 * Holds one geofence boundary: its name, centre, radius, local and server ids, owning child and
 * active weekdays. When a map Marker or Circle is attached, their live position and radius take
 * precedence over the stored values, so the getters follow any change made on the map.
 */
package com.melrevo.kidtracker.model;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class BoundaryObject {

	private static final String TAG = "BoundaryObject";

	private String name;
	private double longitude;
	private double latitude;
	private double radius;
	private LatLng position;

	/**
	 * -1 means no id has been assigned yet; idFromServer and childId follow the same convention.
	 */
	private long id = -1;
	private long idFromServer = -1;
	private int childId = -1;
	/**
	 * The string form and the days array are kept apart: setActiveDays leaves days unchanged, and
	 * setDays(String) leaves this field unchanged.
	 */
	private String activeDays = "1111111";
	private Marker marker = null;

	private Circle circle = null;
	private boolean[] days = { false, false, false, false, false, false, false };

	public String getActiveDays() {
		return activeDays;
	}

	public int getChildId() {
		return childId;
	}

	public Circle getCircle() {
		return circle;
	}

	/**
	 * Returns the internal array itself, so changes made by the caller alter this boundary.
	 */
	public boolean[] getDays() {
		return days;
	}

	public long getId() {
		return id;
	}

	public long getIdFromServer() {
		return idFromServer;
	}

	public double getLatitude() {
		// With no marker the position is read, and with no position the latitude field.
		return (marker != null) ? marker.getPosition().latitude : (position != null) ? position.latitude : latitude;
	}

	public double getLongitude() {
		return (marker != null) ? marker.getPosition().longitude : (position != null) ? position.longitude : longitude;
	}

	public Marker getMarker() {
		return marker;
	}

	public String getName() {
		return name;
	}

	public LatLng getPosition() {
		return position;
	}

	/**
	 * Uses the attached circle's current radius, else the stored radius.
	 */
	public double getRadius() {
		return (circle != null) ? circle.getRadius() : radius;
	}

	/**
	 * Checks only the days array, so a new object reports false even though activeDays starts as
	 * "1111111".
	 */
	public boolean isActiveDays() {
		for (boolean b : days)
			if (b)
				return true;
		return false;
	}

	public void setActiveDays(String activeDays) {
		this.activeDays = activeDays;
	}

	public void setChildId(int childId) {
		this.childId = childId;
	}

	/**
	 * Also copies the circle's radius into the field, so getRadius keeps that value if the circle
	 * is later set to null.
	 */
	public void setCircle(Circle circle) {
		this.circle = circle;
		if (circle != null)
			this.setRadius(circle.getRadius());
	}

	/**
	 * Needs at least seven characters, with index 0 for Monday through index 6 for Sunday, and
	 * only '1' counts as active. For example, "1100000" makes Monday and Tuesday true and the rest
	 * false.
	 */
	public void setDays(String activeDays) {
		this.days[0] = (activeDays.charAt(0) == '1');
		this.days[1] = (activeDays.charAt(1) == '1');
		this.days[2] = (activeDays.charAt(2) == '1');
		this.days[3] = (activeDays.charAt(3) == '1');
		this.days[4] = (activeDays.charAt(4) == '1');
		this.days[5] = (activeDays.charAt(5) == '1');
		this.days[6] = (activeDays.charAt(6) == '1');
	}

	public void setDays(boolean mon, boolean tue, boolean wen, boolean thu, boolean fri, boolean sat, boolean sun) {
		this.days[0] = mon;
		this.days[1] = tue;
		this.days[2] = wen;
		this.days[3] = thu;
		this.days[4] = fri;
		this.days[5] = sat;
		this.days[6] = sun;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIdFromServer(long id_from_server) {
		this.idFromServer = id_from_server;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Also stores the marker's position, which getLatitude and getLongitude fall back to after the
	 * marker is set to null.
	 */
	public void setMarker(Marker marker) {
		this.marker = marker;
		if (marker != null)
			this.setPosition(marker.getPosition());
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("Boundary:");
		sb.append("\nname=" + name);
		sb.append("\nid_from_server=" + idFromServer);
		sb.append("\nid=" + id);
		return sb.toString();
	}

}
