package com.ads.playlist;

/**
 * Settings of the ad SDK: the playlist server, the publisher's domain and targeting parameters
 * ("key=value&..."), and the bitrate preferences.
 */
final class AdConfig
{
	String serverUrl;
	String domain;
	String additionalParams;
	boolean connectionCheckEnabled = true;
	boolean forceLowestBitrate = false;
	boolean preferLowBitrate = false;
	boolean preferMediumBitrate = false;
	/**
	 * These defaults stay until changed; AdController sets only serverUrl and domain.
	 */
	float storageQuotaMb = 10.0f;
}
