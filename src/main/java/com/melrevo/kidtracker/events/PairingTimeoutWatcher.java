package com.melrevo.kidtracker.events;

import android.os.Handler;

/**
 *
 * Class to make a delayed task, and be able to cancel it.
 */
public final class PairingTimeoutWatcher {
    private Handler handler;

    boolean active = true;
    TimeoutListener callback;
    private Runnable task = new DelayedTaskRunnable(this);

    public PairingTimeoutWatcher(TimeoutListener callback) {
        this.callback = callback;
        // new Handler() binds to the calling thread's Looper, so this must be constructed on a
        // thread that has one.
        this.handler = new Handler();
    }

    public final void stop() {
        this.handler.removeCallbacks(this.task);
        this.active = false;
    }

    /**
     * start the timing with the specified millisec delay until execution.
     * @param delay time to wait until we execute the task
     */
    public final void start(long delay) {
        // Can re-arm after stop; calling start twice without stop queues the task twice.
        this.active = true;
        this.handler.postDelayed(this.task, delay);
    }
}
