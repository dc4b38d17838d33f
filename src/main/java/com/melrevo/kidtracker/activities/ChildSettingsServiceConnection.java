/*
 * Service connection that, once bound, casts the binder to XMPPConnectionBinder and stores that
 * binder's service on the settings activity as xmppService.
 */
package com.melrevo.kidtracker.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melrevo.kidtracker.services.XMPPConnectionBinder;

final class ChildSettingsServiceConnection implements ServiceConnection {
    final ChildSettingsActivity activity;

    ChildSettingsServiceConnection(ChildSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        activity.xmppService = ((XMPPConnectionBinder) binder).service;
    }

    /**
     * Disconnection does nothing, so xmppService keeps its last value.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {

    }
}
