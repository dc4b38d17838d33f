/*
 * Carries a tracked child's profile along with its last reported position, battery level and
 * activity code. It is Parcelable so it can be passed between Android components, and
 * ChildObjectCreator rebuilds it through the Parcel constructor. Only id, name, update stamp,
 * device id, photo, both phone numbers, home address and activity cross a parcel. Position,
 * battery and the updatePhoto flag are therefore back at their defaults on the other side.
 */
package com.melrevo.kidtracker.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class ChildObject implements Parcelable {

	public static final String TAG = "ChildObject";

	/** PARCEABLE CREATOR **/
	public static final Parcelable.Creator CREATOR = new ChildObjectCreator();

	private int battery_level;
	private String deviceId;
	/**
	 * Empty rather than null by default, and getPhoto also maps a null value to an empty string.
	 */
	private String photo = "";
	private boolean updatePhoto = false;
	private String phone = "";
	private String parentPhone;
	private String id;
	private String name;
	private String updated_at;
	private double position_accuracy;
	private long position_created_at;
	private double position_latitude;
	private double position_longitude;
	private float position_speed;
	/**
	 * Defaults to 0 and is the only int sent across a parcel.
	 */
	private int position_activity = 0;
	private String homeAddress;

	/***************************
	 * CONSTRUCTORS
	 **************************/

	public ChildObject() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
	 * every later value into the wrong field.
	 */
	public ChildObject(Parcel parcel) {
		id = parcel.readString();
		name = parcel.readString();
		updated_at = parcel.readString();
		deviceId = parcel.readString();
		photo = parcel.readString();
		phone = parcel.readString();
		homeAddress = parcel.readString();
		parentPhone = parcel.readString();
		position_activity = parcel.readInt();

	}

	/**
	 * Sets no position, battery or address data; those stay at zero or null until their setters
	 * run.
	 */
	public ChildObject(String id, String name, String updated_at, String deviceId, String photo, String phone,
			boolean updatePhoto) {
		this.id = id;
		this.name = name;
		this.updated_at = updated_at;
		this.deviceId = deviceId;
		this.photo = photo;
		this.phone = phone;
		this.updatePhoto = updatePhoto;
	}

	public int describeContents() {
		return 0;
	}

	public double getAccuracy() {
		return this.position_accuracy;
	}

	public int getActivity() {
		return this.position_activity;
	}

	public int getBattery() {
		return this.battery_level;
	}

	public String getDeviceId() {
		return this.deviceId;
	}

	public String getHomeAddress(){
		return this.homeAddress;
	}
	
	public String getId() {
		return this.id;
	}
	public double getLatitude() {
		return this.position_latitude;
	}

	public double getLongitude() {
		return this.position_longitude;
	}

	public String getName() {
		return this.name;
	}
	
	public String getParentPhone(){
		return this.parentPhone;
	}

	public String getPhone() {
		return this.phone;
	}

	public String getPhoto() {
		return (photo != null) ? photo : "";
	}

	public long getPositionCreatedAt() {
		return this.position_created_at;
	}

	public float getSpeed() {
		return this.position_speed;
	}

	/**
	 * Long.decode accepts decimal as well as "0x" or "#" hex and leading-zero octal. For example,
	 * "12345" gives 12345, while "010" gives 8. A null or non-numeric value throws.
	 */
	public Long getUpdateEpoch() {
		Log.d(TAG, "eopch=" + this.updated_at);
		return Long.decode(this.updated_at);
	}

	public String getUpdatedAt() {
		return updated_at;
	}

	/**
	 * True only when deviceId has exactly 15 characters; a null deviceId throws
	 * NullPointerException.
	 */
	public boolean isGpsDevice() {
		return (this.deviceId.length() == 15);
	}

	public boolean isUpdatePhoto() {
		return updatePhoto;
	}

	public void setAccuracy(double accuracy) {
		this.position_accuracy = accuracy;
	}

	public void setActivity(int activity) {
		this.position_activity = activity;
	}

	public void setBattery(int battery) {
		this.battery_level = battery;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLatitude(double latitude) {
		this.position_latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.position_longitude = longitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentPhone(String phone) {
		this.parentPhone = phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setPositionCreatedAt(long position_created_at) {
		this.position_created_at = position_created_at;
	}

	public void setSpeed(float speed) {
		this.position_speed = speed;
	}

	public void setUpdatedAt(String updated) {
		this.updated_at = updated;
	}

	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("ChildObject:");
		sb.append("\nid=").append(this.id);
		sb.append("\nname=").append(this.name);
		sb.append("\nupdated_at=").append(this.updated_at);
		sb.append("\ndeviceId=").append(this.deviceId);
		sb.append("\nphot=").append(this.photo);
		return sb.toString();
	}

	/**
	 * Sets the updatePhoto flag that isUpdatePhoto returns.
	 */
	public void updatePhoto(boolean updatePhoto) {
		this.updatePhoto = updatePhoto;
	}

	/**
	 * Writes nine values, and this order is the contract that the Parcel constructor reads back.
	 */
	public void writeToParcel(Parcel out, int flag) {
		out.writeString(this.id);
		out.writeString(this.name);
		out.writeString(this.updated_at);
		out.writeString(this.deviceId);
		out.writeString(this.photo);
		out.writeString(this.phone);
		out.writeString(this.homeAddress);
		out.writeString(this.parentPhone);
		out.writeInt(this.position_activity);
	}
}
