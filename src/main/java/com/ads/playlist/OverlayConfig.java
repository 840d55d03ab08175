package com.ads.playlist;

/**
 * An image overlay as the playlist gives it: image and click urls, position and size in percent
 * of the video, start time and duration in seconds. type names the control images ("moreinfo",
 * "timer").
 */
class OverlayConfig
{
	String imageUrl;
	String clickUrl;
	String type;
	/**
	 * Set by View.generateViewId when parsed, so every overlay view gets its own id.
	 */
	int viewId;
	int width;
	int height;
	int xPercent;
	int yPercent;
	int widthPercent;
	int heightPercent;
	int startTime;
	int duration;
	boolean loaded = false;
	boolean visible = true;
}
