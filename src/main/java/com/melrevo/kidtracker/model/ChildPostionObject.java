/*
 * Holds one position report with its numeric readings kept as strings and battery as an int. The
 * getters ending in D, and getLatLng, parse those strings to numbers on each call. The fields are
 * public, so callers can read and write them without the accessors.
 */
package com.melrevo.kidtracker.model;

import com.google.android.gms.maps.model.LatLng;

public class ChildPostionObject {

	private String id;
	/**
	 * Stays "0" until setProvider is called.
	 */
	public String provider="0";
	public String childId;
	public String position_latitude;
	public String position_longitude;
	public String position_accuracy;
	public String position_altitude;
	public String position_bearing;
	public String position_speed;
	/**
	 * Unlike the other readings this one is an int, and it is 0 until set.
	 */
	public int battery_level;
	public String position_activity;
	public String position_created_at;
	
	public String getAccuracy() {
		return position_accuracy;
	}
	/**
	 * Double.parseDouble throws NullPointerException when the field is unset and
	 * NumberFormatException for non-numeric text. getLatitudeD and getLongitudeD behave the same
	 * way.
	 */
	public Double getAccuracyD() {
		return Double.parseDouble(position_accuracy);
	}
	public String getActivity() {
		return position_activity;
	}
	public String getAltitude() {
		return position_altitude;
	}
	public int getBattery() {
		return battery_level;
	}
	public String getBearing() {
		return position_bearing;
	}
	public String getChildId() {
		return childId;
	}
	public String getCreatedAt() {
		return position_created_at;
	}
	public String getId() {
		return id;
	}
	/**
	 * Parses both coordinates, so "52.23" and "21.01" give LatLng(52.23, 21.01). It fails in the
	 * same way getLatitudeD does if either coordinate is unset.
	 */
	public com.google.android.gms.maps.model.LatLng getLatLng() {
		return new com.google.android.gms.maps.model.LatLng(getLatitudeD(), getLongitudeD());
	}
	public String getLatitude() {
		return position_latitude;
	}
	public Double getLatitudeD() {
		return Double.parseDouble(position_latitude);
	}
	public String getLongitude() {
		return position_longitude;
	}
	public Double getLongitudeD() {
		return Double.parseDouble(position_longitude);
	}
	public String getProvider() {
		return provider;
	}
	public String getSpeed() {
		return position_speed;
	}
	public void setAccuracy(String accuracy) {
		this.position_accuracy = accuracy;
	}
	public void setActivity(String activity) {
		this.position_activity = activity;
	}
	public void setAltitude(String altitude) {
		this.position_altitude = altitude;
	}
	public void setBattery(int battery) {
		this.battery_level = battery;
	}
	public void setBearing(String bearing) {
		this.position_bearing = bearing;
	}
	public void setChildId(String childId) {
		this.childId = childId;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLatitude(String latitude) {
		this.position_latitude = latitude;
	}
	public void setLongitude(String longitude) {
		this.position_longitude = longitude;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	public void setSpeed(String speed) {
		this.position_speed = speed;
	}
	/**
	 * Sets position_created_at, the value getCreatedAt returns.
	 */
	public void setTime(String time) {
		this.position_created_at = time;
	}
			
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("Position:");
		sb.append("\nid=").append(id);
		sb.append("\ndeviceId=").append(childId);
		sb.append("\naccuracy=").append(position_accuracy);
		sb.append("\naltitude=").append(position_altitude);
		sb.append("\nlongitude=").append(position_longitude);
		sb.append("\nlatitude=").append(position_latitude);
		sb.append("\nbearing=").append(position_bearing);
		sb.append("\nspeed=").append(position_speed);
		sb.append("\nprovider=").append(provider);
		sb.append("\ncreated_at=").append(position_created_at);
		sb.append("\nposition_activity=").append(position_activity);
		return sb.toString();
	}
}
