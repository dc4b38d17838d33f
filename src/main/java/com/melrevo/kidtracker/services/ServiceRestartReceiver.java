/*
 * Forwards every received broadcast to the service: the same intent, retargeted at
 * XMPPConnectionService with its action and extras kept, is passed to startService so the service
 * receives it again.
 */
package com.melrevo.kidtracker.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ServiceRestartReceiver extends BroadcastReceiver {

    final XMPPConnectionService service;

    ServiceRestartReceiver(XMPPConnectionService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        intent.setClass(service, XMPPConnectionService.class);
        Log.d("XMPPConnectionService", "broadcast receiver");
        service.startService(intent);
    }
}
