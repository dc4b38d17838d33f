/*
 * Click listener that forwards each click, whichever view sent it, to the add-child activity's
 * addGpsDevice method.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

final class AddGpsDeviceListener implements View.OnClickListener {
    final AddChildActivity activity;

    AddGpsDeviceListener(AddChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addGpsDevice();
    }
}
