package com.ads.playlist;

import android.graphics.Bitmap;

/**
 * Result of an image download: its url and the image (null when the download failed).
 */
final class ConnectionMonitor
{
	String url;
	/**
	 * Null marks a failed download, which Downloader reports as DOWNLOAD_FAILED.
	 */
	Bitmap bitmap;

	ConnectionMonitor(String url, Bitmap bitmap)
	{
		this.url = url;
		this.bitmap = bitmap;
	}
}
