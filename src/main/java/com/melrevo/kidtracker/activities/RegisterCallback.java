/*
 * Callback through which the registration task reports its outcome as one string.
 */
package com.melrevo.kidtracker.activities;

interface RegisterCallback {
    void onResult(String result);
}
