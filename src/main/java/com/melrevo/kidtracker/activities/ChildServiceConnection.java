/*
 * Receives the XMPP connection service once the activity binds to it. It hands the service to the
 * billing helper, handles a reply-to-child intent, and then either refreshes the children or
 * starts the service with a connect request.
 */
package com.melrevo.kidtracker.activities;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.melrevo.kidtracker.events.NetworkUtils;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtracker.services.XMPPConnectionBinder;
import com.melrevo.kidtracker.services.XMPPConnectionService;

final class ChildServiceConnection implements ServiceConnection {
    final ChildDetailsActivity activity;
    ChildServiceConnection(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    public final void onServiceDisconnected(ComponentName name) {
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is cast to XMPPConnectionBinder, so any other binder type throws
        // ClassCastException here.
        activity.xmppService = ((XMPPConnectionBinder) service).service;
        activity.billingHelper.xmppService = activity.xmppService;
        if (activity.intentAction != null) {
            // A reply is handled only when the activity was not opened from the widget. It selects
            // the child carried in the intent and sends the message type named in the extras.
            if (activity.intentAction.equals("ACTION_RESPONSE_TO_CHILD") && !activity.fromWidget) {
                Log.d("ChildDetailsActivity", "childid form response: " + activity.getIntent().getStringExtra("childId"));
                ChildObject child = activity.getIntent().getParcelableExtra("ChildObject");
                activity.mChildMenuContent.setCurrentChildObject(child);
                activity.mChildMenuContent.notifyChildClick();
                // With no network, no message is sent and the child's notification stays. With
                // network, the notification is cancelled using the child id parsed as an int, so a
                // non-numeric id throws here.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    activity.sendChildMessage(activity.getIntent().getExtras().getString("messageType"));
                    activity.showSentMessageFloatingBox();
                    ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(Integer.parseInt(child.getId()));
                }
            } else {
                activity.intentAction.equals("com.melrevo.kidtracker.widget.WIDGET_ACTION");
            }
        }
        Log.d("ChildDetailsActivity", "ChildDetailsConnect to geoservice");
        // If XMPP is already connected, the children are refreshed at once. Otherwise the service
        // is started with the CONNECT action and the user's login and password as extras.
        if (activity.xmppService.isXmppConnected()) {
            activity.updateChildren();
        } else {
            Intent intent = new Intent(activity, XMPPConnectionService.class);
            intent.setAction("com.melrevo.kidtracker.action.CONNECT");
            intent.putExtra("user", activity.user.getLogin());
            intent.putExtra("password", activity.user.getPassword());
            activity.startService(intent);
        }
    }
}
