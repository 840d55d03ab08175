package com.ads.playlist;

import android.util.Log;

/**
 * The SDK's log, one shared instance writing to the Android log.
 */
final class Logger
{
	/**
	 * Every SDK message uses this tag, so one logcat filter shows them all.
	 */
	private static final String TAG = "AdPlaylist";
	private static final Logger instance = new Logger();

	static Logger getInstance()
	{
		return instance;
	}

	void debug(String msg)
	{
		Log.d(TAG, msg);
	}

	void info(String msg)
	{
		Log.i(TAG, msg);
	}

	void error(String msg)
	{
		Log.e(TAG, msg);
	}
}
