/*
 * Rebuilds User objects from a Parcel and creates User arrays, serving as User.CREATOR.
 */
package com.melrevo.kidtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel source) {
		return new User(source);
	}

	public final Object[] newArray(int size) {
		return new User[size];
	}

}
