package com.melrevo.kidtracker.events;

public final class EventBus {
    private static final AppBus bus = new AppBus();

    public static AppBus getBus() {
        return bus;
    }
}
