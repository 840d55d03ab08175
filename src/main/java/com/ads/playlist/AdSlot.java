package com.ads.playlist;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The ad of one placement: either slates or a plain playlist with image overlays, the ad's
 * click-through url and its tracking urls by event ("start", "complete", "click").
 */
final class AdSlot
{
	PlacementEntry placement;
	boolean hasSlates;
	SlateContainer slateContainer;
	MediaPlaylist playlist;
	CustomInfo customInfo;
	String clickUrl;
	/**
	 * Keys are event names. A missing key means that event has no trackers, so readers must check
	 * for null.
	 */
	HashMap<String, ArrayList<String>> trackingUrls = new HashMap<String, ArrayList<String>>();
}
