package com.melrevo.kidtracker.services;

/**
 * Runs 500 ms after a RECONNECT disconnect and connects again with the credentials carried by that
 * intent.
 */
final class ReconnectRunnable implements Runnable {
    final ServiceMessageHandler handler;
    final String username;
    final String password;

    ReconnectRunnable(ServiceMessageHandler handler,
                      String username, String password) {
        this.handler = handler;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void run() {
        // a disconnect handled within the 500 ms drops the manager, and the connection stays closed
        if (handler.service.xmppManager != null) {
            handler.service.xmppManager.connect(username, password);
        }
    }
}
