package com.ads.playlist;

/**
 * Told when the ad is over: it ended, failed, or the user closed or left it.
 */
interface PlaybackListener
{
	/**
	 * Normal completion and errors both arrive here, with no cause given.
	 */
	void onFinished();
}
