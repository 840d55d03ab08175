package com.ads.playlist;

/**
 * Version of this ad SDK, sent with every playlist request.
 */
final class SdkInfo
{
	private static final String VERSION = "2.0";

	/**
	 * Used as is in each request, so changing it changes what the server sees.
	 */
	static String getVersion()
	{
		return VERSION;
	}
}
