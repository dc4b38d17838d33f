/*
 * Processes the service's queued intents on the given Looper, one Message at a time, with the
 * Intent carried in obj. Before dispatching, each message creates the service's XMPP manager if it
 * is null. DISCONNECT leaves the foreground state, disconnects and drops the manager. CONNECT
 * connects with the user and password extras unless already connected. RECONNECT disconnects and
 * schedules a ReconnectRunnable 500 ms later, and any other action falls through.
 */
package com.melrevo.kidtracker.services;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class ServiceMessageHandler extends Handler {

    final XMPPConnectionService service;

    public ServiceMessageHandler(XMPPConnectionService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {

        // Because the manager is created lazily here, any message, DISCONNECT included, first
        // builds a new manager if the previous one was dropped.
        if (service.xmppManager == null) {
            service.xmppManager = XMPPConnectionService.initXmppManager(service);
        }
        Intent intent = (Intent) msg.obj;
        String action = intent.getAction();
        Log.d("XMPPConnectionService", "handleMessage, action:" + action);
        int flags = msg.arg1;
        if (action != null) {

            switch (action) {

                default:
                    break;
                case "com.melrevo.kidtracker.action.DISCONNECT":
                    service.stopForeground(true);
                    service.xmppManager.disconnect();
                    service.xmppManager = null;
                    break;
                case "com.melrevo.kidtracker.action.CONNECT":
                    if (!service.xmppManager.isConnected()) {
                        String user = intent.getStringExtra("user");
                        String password = intent.getStringExtra("password");
                        // Both extras must be present; otherwise the CONNECT message is ignored
                        // silently.
                        if (user != null && password != null) {
                            service.xmppManager.connect(user,
                                    password);
                        }
                        break;
                    }

                    break;

                case "com.melrevo.kidtracker.action.RECONNECT":
                    String user = intent.getStringExtra("user");
                    String password = intent.getStringExtra("password");

                    service.xmppManager.disconnect();
                    // new Handler() binds to the current thread's Looper, which is the one this
                    // handler runs on, so the delayed reconnect runs on that same thread after 500
                    // ms.
                    Handler h = new Handler();
                    h.postDelayed(new ReconnectRunnable(this,
                            user, password), 500);
                    break;

            }
            if (action.equals("com.melrevo.kidtracker.action.CONNECT")
                    || action.equals("com.melrevo.kidtracker.action.DISCONNECT")
                    || action.equals("com.melrevo.kidtracker.action.TOGGLE")
                    || action.equals("com.melrevo.kidtracker.action.NETWORK_STATUS_CHANGED")) {
            }
            if (action.equals("com.melrevo.kidtracker.action.XMPP.CONNECTION_CHANGED")) {
            }
        }
    }
}
