/*
 * Rebuilds ChildObject instances from a Parcel and creates ChildObject arrays, serving as
 * ChildObject.CREATOR.
 */
package com.melrevo.kidtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ChildObjectCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel source) {
		return new ChildObject(source);
	}

	public final Object[] newArray(int size) {
		return new ChildObject[size];
	}

}
