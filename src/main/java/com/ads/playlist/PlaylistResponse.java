package com.ads.playlist;

import java.util.ArrayList;

/**
 * A parsed playlist answer: its placements (whose guids later requests send back) and one ad
 * slot per placement.
 */
final class PlaylistResponse
{
	/**
	 * Same order as adSlots: entry i is the placement of slot i.
	 */
	ArrayList<PlacementEntry> placements;
	ArrayList<AdSlot> adSlots;
}
