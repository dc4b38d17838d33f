/*
 * Broadcast receiver for the login screen whose onReceive reads the networkInfo parcelable extra
 * from the incoming intent.
 */
package com.melrevo.kidtracker.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginNetworkReceiver extends BroadcastReceiver {
    final LoginActivty activity;

    LoginNetworkReceiver(LoginActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getParcelableExtra("networkInfo");
    }
}
