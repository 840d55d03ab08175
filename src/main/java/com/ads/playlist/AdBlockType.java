package com.ads.playlist;

/**
 * The slot of the content an ad block plays in; it names the playlist file and the slot_type of a
 * playlist request.
 */
enum AdBlockType
{
	/**
	 * AdController's load accepts only slots whose placement has this PREROLL type.
	 */
	YUME_ADBLOCKTYPE_PREROLL,
	YUME_ADBLOCKTYPE_MIDROLL,
	YUME_ADBLOCKTYPE_POSTROLL
}
