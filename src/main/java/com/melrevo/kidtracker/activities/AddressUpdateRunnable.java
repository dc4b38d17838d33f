/*
 * Writes a geocoded address into the activity's info window adapter first, then opens the child
 * marker's window so that it shows that address.
 */
package com.melrevo.kidtracker.activities;

import android.location.Address;

final class AddressUpdateRunnable implements Runnable {
    final AddressLookupTask task;
    final  Address address;

    AddressUpdateRunnable(AddressLookupTask task, Address address) {
        this.task = task;
        this.address = address;
    }

    public final void run() {
        task.activity.infoWindowAdapter.showAddress(address);
        task.activity.childMarker.showInfoWindow();
    }
}
