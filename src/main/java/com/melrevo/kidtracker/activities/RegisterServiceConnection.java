/*
 * Stores the XMPP connection service in the registration activity's service field once binding
 * completes, unwrapping it from an XMPPConnectionBinder. The disconnect callback does nothing.
 */
package com.melrevo.kidtracker.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melrevo.kidtracker.services.XMPPConnectionBinder;

final class RegisterServiceConnection implements ServiceConnection {
    final RegisterUserActivity activity;

    RegisterServiceConnection(RegisterUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.service = ((XMPPConnectionBinder) service).service;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {

    }
}
