/*
 * Exposes one process-wide MainThreadBus shared by every caller of getBus.
 */
package com.melrevo.kidtracker.events;

public final class EventBus {
    private static final MainThreadBus bus = new MainThreadBus();

    public static MainThreadBus getBus() {
        return bus;
    }
}
