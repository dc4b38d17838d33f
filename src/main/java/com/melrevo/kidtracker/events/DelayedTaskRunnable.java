/*
 * Delayed task posted by PairingTimeoutWatcher. It fires the timeout callback only if the watcher
 * is still active.
 */
package com.melrevo.kidtracker.events;

final class DelayedTaskRunnable implements Runnable {
    final PairingTimeoutWatcher owner;

    DelayedTaskRunnable(PairingTimeoutWatcher pairingTimeoutWatcher) {
        this.owner = pairingTimeoutWatcher;
    }

    public final synchronized void run() {
        // stop() clears this flag, so a run that was already dequeued still does nothing after
        // stopping.
        if (this.owner.active) {
            this.owner.callback.onTimeout();
        }
    }
}
