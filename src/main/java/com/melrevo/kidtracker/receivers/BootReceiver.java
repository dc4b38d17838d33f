package com.melrevo.kidtracker.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrevo.kidtracker.services.BootService;

/**
 * Starts BootService after the device has booted, which connects the stored user again.
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Starts a plain service, not a wakeful one, so no wake lock is held while it runs.
		context.startService(new Intent(context, BootService.class));
	}

}
