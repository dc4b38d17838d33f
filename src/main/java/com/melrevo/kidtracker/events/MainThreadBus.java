package com.melrevo.kidtracker.events;

import android.os.Handler;
import android.os.Looper;

import com.squareup.a.b_2;

public final class MainThreadBus extends b_2 {
	
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void a(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.a(event);
        } else {
            mainHandler.post(new PostEventRunnable(this, event));
        }
    }
}
