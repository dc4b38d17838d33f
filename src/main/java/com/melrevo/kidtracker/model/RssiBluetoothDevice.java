/*
 * Pairs a BluetoothDevice with its signal strength reading so both travel together in a Parcel.
 * RssiBluetoothDeviceCreator rebuilds it on the other side.
 */
package com.melrevo.kidtracker.model;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class RssiBluetoothDevice implements Parcelable {
	
	public static final Parcelable.Creator CREATOR = new RssiBluetoothDeviceCreator();
	
	public BluetoothDevice bluetoothDevice;
	public int rssi;

	public RssiBluetoothDevice(BluetoothDevice bluetoothDevice, int rssi) {
		this.bluetoothDevice = bluetoothDevice;
		this.rssi = rssi;
		
	}

	/**
	 * Reads the device and then rssi, the order writeToParcel writes them. The BluetoothDevice
	 * class loader is passed so the nested device can be rebuilt.
	 */
	public RssiBluetoothDevice(Parcel parcel) {
		this.bluetoothDevice = parcel.readParcelable(BluetoothDevice.class.getClassLoader());
		this.rssi = parcel.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeParcelable(this.bluetoothDevice, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		out.writeInt(this.rssi);
	}

}
