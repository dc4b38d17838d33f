/*
 * Reverse-geocodes the activity's last known position in the background and shows the result
 * through ShowAddressRunnable. MarkerClickListener starts it only after a tap on the child marker,
 * so that marker existed when the lookup began.
 */
package com.melrevo.kidtracker.activities;

import android.location.Address;
import android.os.AsyncTask;

import com.melrevo.kidtracker.events.AppUtils;

final class ReverseGeocodeTask extends AsyncTask<Object, Void, Address> {
    final MarkerClickListener markerListener;
    ReverseGeocodeTask(MarkerClickListener markerListener) {
        this.markerListener = markerListener;
    }

    protected final Address doInBackground(Object... params) {
        // lastPosition is read on the background thread and must be non-null at that point.
        return AppUtils.reverseGeocode(markerListener.activity, markerListener.activity.lastPosition.getLatitudeD().doubleValue(), markerListener.activity.lastPosition.getLongitudeD().doubleValue());
    }

    protected final void onPostExecute(Address address) {
        super.onPostExecute(address);
        markerListener.activity.runOnUiThread(new ShowAddressRunnable(this, address));
    }
}
