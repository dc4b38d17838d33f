/*
 * Holds an account's id, email, login, password, update stamp and subscription state, and is
 * Parcelable through UserCreator. Only the five string fields cross a parcel, in a fixed order. As
 * a result, subscription and subscriptionEnd read as 0 after unparceling.
 */
package com.melrevo.kidtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

	public static final String TAG = "LOGIN";

	public static final Parcelable.Creator CREATOR = new UserCreator();

	private String id;
	private String email;
	private String login;
	private String password;
	private String updatedAt;
	/**
	 * Integer flag read by isSubscription, 0 by default.
	 */
	private int subscription = 0;
	private long subscriptionEnd = 0;
	
	/***************************
	 * CONSTRUCTORS
	 **************************/

	public User() {
		// Every string field starts empty.
		this("", "", "", "", "", "", "", "");
	}

	/**
	 * Reads the strings in the order writeToParcel writes them, so both methods must change
	 * together.
	 */
	public User(Parcel parcel) {
		this.id = parcel.readString();
		this.email = parcel.readString();
		this.login = parcel.readString();
		this.password = parcel.readString();
		this.updatedAt = parcel.readString();
	}

	public User(String id, String name, String surname, String email, String login, String password,
			String address, String updatedAt) {
		this.id = id;
		this.email = email;
		this.login = login;
		this.password = password;
		this.updatedAt = updatedAt;
	}

	public User(String id, String name, String surname, String email, String login, String password,
			String address, String un, String updatedAt) {
		this.id = id;
		this.email = email;
		this.login = login;
		this.password = password;
		this.updatedAt = updatedAt;
	}

	public int describeContents() {
		return 0;
	}

	public String getEmail() {
		return email;
	}

	public String getId() {
		return id;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}
	
	public long getSubscriptionEnd() {
		return this.subscriptionEnd;
	}
		
	public String getUpdatedAt() {
		return updatedAt;
	}
	
	/**
	 * True only for the value 1; 0, 2 or any other number means no subscription.
	 */
	public boolean isSubscription() {
		return (this.subscription == 1);
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	public void setSubscription(int subscription) {
		this.subscription = subscription;
	}
	
	public void setSubscriptionEnd(long dueTo) {
		this.subscriptionEnd = dueTo;
	}
		
	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void writeToParcel(Parcel out, int flag) {
		out.writeString(this.id);
		out.writeString(this.email);
		out.writeString(this.login);
		out.writeString(this.password);
		out.writeString(this.updatedAt);
	}
}
