package com.ads.playlist;

/**
 * Runs on its own thread after a click and sends the tracking requests the click queued.
 */
final class ClickRunnable implements Runnable
{
	public void run()
	{
		// This makes network calls, so it must not run on the UI thread.
		Downloader.sendPending();
	}
}
