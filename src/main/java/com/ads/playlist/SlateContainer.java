package com.ads.playlist;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The slates of an ad slot by id, and their ids in playlist order (the first one plays first).
 */
final class SlateContainer
{
	HashMap<String, Slate> slates;
	/**
	 * Insertion order of the parse; a repeated id appears more than once.
	 */
	ArrayList<String> slateIds;
}
