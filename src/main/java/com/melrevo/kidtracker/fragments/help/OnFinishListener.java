package com.melrevo.kidtracker.fragments.help;

/**
 * Lets the host react once the user has finished the welcome pages.
 */
public interface OnFinishListener {
    /**
     * Called when the finish button is pressed
     */

    void onFinish();
}
