package com.ads.playlist;

import android.widget.ImageView;

/**
 * An overlay's view and its display state.
 */
final class OverlayItem
{
	ImageView imageView;
	int startTime;
	int width;
	int height;
	boolean displayed;
	boolean loaded;
	/**
	 * The playlist settings this view was made from.
	 */
	OverlayConfig config;
}
