package com.melrevo.kidtracker.services;

final class ReconnectRunnable implements Runnable {
    final ServiceMessageHandler handler;
    final String username;
    final String password;

    ReconnectRunnable(ServiceMessageHandler handler2,
                      String username2, String password2) {
        handler = handler2;
        username = username2;
        password = password2;
    }

    @Override
    public final void run() {
        // a disconnect handled within the 500 ms drops the manager, and the connection stays closed
        if (handler.service.xmppManager != null) {
            handler.service.xmppManager.connect(username, password);
        }
    }
}
