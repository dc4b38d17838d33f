package com.melrevo.kidtracker.events;

public interface ConnectionListener2 {
    void onTimeout();
}
