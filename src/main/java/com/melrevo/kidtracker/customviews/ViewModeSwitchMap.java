package com.melrevo.kidtracker.customviews;

/**
 * Maps a BoundaryDialogMode, less one, to the save branch of BoundaryDialog.
 */
final class ViewModeSwitchMap {
    /**
     * A mode value of 2 reads index 1 and selects branch 2.
     */
    static final int[] viewModeMap = {1, 2};
}
