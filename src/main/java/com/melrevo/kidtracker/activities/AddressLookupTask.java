/*
 * Looks up the street address of the activity's last known position on a background thread, then
 * passes it to AddressUpdateRunnable to show in the child marker's info window.
 */
package com.melrevo.kidtracker.activities;

import android.location.Address;
import android.os.AsyncTask;

import com.melrevo.kidtracker.events.AppUtils;

final class AddressLookupTask extends AsyncTask<Object, Void, Address> {
    final ChildDetailsActivity activity;
    AddressLookupTask(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    protected final Address doInBackground(Object... params) {
        // This reads lastPosition off the main thread, so lastPosition must be non-null before
        // execute is called.
        return AppUtils.reverseGeocode(activity, activity.lastPosition.getLatitudeD().doubleValue(), activity.lastPosition.getLongitudeD().doubleValue());
    }

    protected final void onPostExecute(Address address) {
        super.onPostExecute(address);
        // Skips the update when no child marker exists, because the runnable opens that marker's
        // window.
        if (activity.childMarker != null) {
            activity.runOnUiThread(new AddressUpdateRunnable(this, address));
        }
    }
}
