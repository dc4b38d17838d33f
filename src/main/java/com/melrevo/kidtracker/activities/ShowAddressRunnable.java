/*
 * Writes the geocoded address into the shared info window adapter before calling showInfoWindow,
 * so the child marker's window opens showing that address.
 */
package com.melrevo.kidtracker.activities;

import android.location.Address;

final class ShowAddressRunnable implements Runnable {
    final ReverseGeocodeTask task;
    final Address address;
    ShowAddressRunnable(ReverseGeocodeTask task, Address address) {
        this.task = task;
        this.address = address;
    }

    public final void run() {
        task.markerListener.activity.infoWindowAdapter.showAddress(address);
        task.markerListener.activity.childMarker.showInfoWindow();
    }
}
