/*
 * Otto bus whose post always delivers on the main thread. Calls already on it go straight through,
 * and others are queued to a main-looper Handler that posts again from there.
 */
package com.melrevo.kidtracker.events;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

public final class MainThreadBus extends Bus {
	
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainHandler.post(new PostEventRunnable(this, event));
        }
    }
}
