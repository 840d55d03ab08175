package com.ads.playlist;

/**
 * A media file gathered into a MediaContainer.
 */
final class MediaFile
{
	String url;
	MediaType type;
	int bitrate;
	String priority;
	/**
	 * Starts false as a Java field default and is not set by this class.
	 */
	boolean played;
}
