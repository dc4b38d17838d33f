/*
 * Outcome callback that SendImageTask invokes on the main thread after an upload.
 */
package com.melrevo.kidtracker.events;

public interface UploadCallback {
	
	public void onSuccess();
	public void onFailure();
}
