package com.ads.playlist;

import java.util.ArrayList;

/**
 * Media files gathered from slates and placements, each url once.
 */
final class MediaContainer
{
	/**
	 * ArrayList does not enforce one entry per url, so whoever adds a file must check first.
	 */
	ArrayList<MediaFile> mediaFiles;
}
