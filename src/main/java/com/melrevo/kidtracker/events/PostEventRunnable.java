/*
 * Holds one event and its bus so the main-thread Handler can post it later.
 */
package com.melrevo.kidtracker.events;

final class PostEventRunnable implements Runnable {
    final MainThreadBus bus;
    final Object event;

    PostEventRunnable(MainThreadBus bus, final Object event) {
        this.bus = bus;
        this.event = event;
    }

    @Override
    public final void run() {
        bus.post(event);
    }


}
