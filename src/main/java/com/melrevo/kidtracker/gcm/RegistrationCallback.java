/*
 * Receives the GCM registration id that RegistrationIdTask delivers on the main thread.
 */
package com.melrevo.kidtracker.gcm;

public interface RegistrationCallback {
	void onRegistrationIdReceived(String registrationId);
}
