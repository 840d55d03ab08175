package com.ads.playlist;

import java.util.ArrayList;

/**
 * The media of a placement or of a slate.
 */
final class MediaPlaylist
{
	/**
	 * AdController hands this list to selectVideoUrl, which may find no usable url.
	 */
	ArrayList<MediaEntry> mediaEntries;
}
