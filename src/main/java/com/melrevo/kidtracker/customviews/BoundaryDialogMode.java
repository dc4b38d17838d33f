package com.melrevo.kidtracker.customviews;

/**
 * What a BoundaryDialog is opened for: a boundary being drawn, or one the child already has.
 */
public final class BoundaryDialogMode {
    /**
     * Values start at 1, so 0 is neither mode.
     */
    public static final int NEW = 1;
    public static final int EXISTING = 2;
}
