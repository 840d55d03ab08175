package com.ads.playlist;

/**
 * Told when a click takes the user out of the app (browser, dialer).
 */
interface EventListener
{
	/**
	 * AdController ends the ad here, and the caller starts the outside activity afterwards.
	 */
	void onLeaveApplication();
}
