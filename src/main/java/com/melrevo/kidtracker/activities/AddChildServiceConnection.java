/*
 * Binds the add-child screen to the XMPP connection service. On connect it unwraps the binder and
 * stores its service in the activity's xmppService field, where the activity can use it.
 */
package com.melrevo.kidtracker.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melrevo.kidtracker.services.XMPPConnectionBinder;

final class AddChildServiceConnection implements ServiceConnection {
    final AddChildActivity activity;

    AddChildServiceConnection(AddChildActivity activity) {
        this.activity = activity;
    }

    /* Gdy połączono usługę, to zapamiętuje ją w zmiennej */
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The cast requires the bound service to return an XMPPConnectionBinder; any other binder
        // type throws ClassCastException here.
        activity.xmppService = ((XMPPConnectionBinder) service).service;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {

    }
}
