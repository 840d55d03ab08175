package com.ads.playlist;

/**
 * Kind of a media file gathered into a MediaContainer.
 */
enum MediaType
{
	VIDEO,
	/**
	 * Exactly two kinds exist, so a switch over this type needs no other case.
	 */
	IMAGE
}
