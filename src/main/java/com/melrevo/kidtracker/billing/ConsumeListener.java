/*
 * Single-method callback that signals readiness through onReady, passing no data.
 */
package com.melrevo.kidtracker.billing;

public interface ConsumeListener {
    void onReady();
}
