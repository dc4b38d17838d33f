/*
 * Callback fired by PairingTimeoutWatcher when its delay elapses while still active.
 */
package com.melrevo.kidtracker.events;

public interface TimeoutListener {
    void onTimeout();
}
