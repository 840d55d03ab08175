package com.ads.playlist;

/**
 * An element of a slate: an overlay with a category, a bar position and slot, a name and the
 * action a click on it takes (go_to_url, link_to_slate, call, close_ad, calendar).
 */
final class SlateOverlayConfig extends OverlayConfig
{
	String positionIndex;
	String category;
	String position;
	String name;
	String action;
	String targetSlate;
	/**
	 * Taken as the playlist gives it; it is not checked here.
	 */
	String phoneNumber;
}
