package com.miveto.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps track of whether the screen is on; the ad views only pause and resume their video while
 * it is. The screen is on when an ad is started, so the flag starts true.
 */
public class ASVScreenReceiver extends BroadcastReceiver {

	/**
	 * Static and set by onReceive on the main thread.
	 */
	public static boolean wasScreenOn = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other broadcast leaves the flag as it was.
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			wasScreenOn = false;
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			wasScreenOn = true;
		}
	}
}
