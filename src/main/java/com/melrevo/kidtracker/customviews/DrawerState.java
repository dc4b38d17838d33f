package com.melrevo.kidtracker.customviews;

/**
 * States of the DrawerRelativeLayout menu.
 */
final class DrawerState {
    /**
     * Zero stands for the closed menu.
     */
    static final int CLOSED = 0;
}
