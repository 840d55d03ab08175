package com.ads.playlist;

/**
 * One media of a playlist: its url, mime type ("video/mp4", "video/3gpp" or "image") and
 * bitrate in kbps.
 */
final class MediaEntry
{
	String url;
	String mimeType;
	/**
	 * Kilobits per second, so a value of 1000 is about 1 Mbps.
	 */
	int bitrate;
}
