/*
 * Single no-argument action interface; implementers do their work in execute.
 */
package com.melrevo.kidtracker.customviews;

public interface Callback {
	
	public void execute();
}
