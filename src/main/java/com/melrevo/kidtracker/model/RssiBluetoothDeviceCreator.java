/*
 * Typed Parcelable creator that rebuilds RssiBluetoothDevice objects from a Parcel and creates
 * arrays of them, serving as RssiBluetoothDevice.CREATOR.
 */
package com.melrevo.kidtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RssiBluetoothDeviceCreator implements
		Parcelable.Creator<RssiBluetoothDevice> {

	public final RssiBluetoothDevice createFromParcel(Parcel source) {
		return new RssiBluetoothDevice(source);
	}

	public final RssiBluetoothDevice[] newArray(int size) {
		return new RssiBluetoothDevice[size];
	}

}
