package com.ads.playlist;

/**
 * A placement named in a playlist answer: its guid, name and the slot it plays in.
 */
final class PlacementEntry
{
	/**
	 * Null when slot_type is none of PREROLL, MIDROLL or POSTROLL.
	 */
	AdBlockType blockType;
	String guid;
	String name;
}
