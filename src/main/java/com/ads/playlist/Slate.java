package com.ads.playlist;

/**
 * One slate of an ad: its media (a video or a logo image), its elements and how long its logo
 * image and control bars stay active.
 */
final class Slate
{
	MediaPlaylist media;
	SlateInfo slateInfo;
	/**
	 * Seconds, as read from active_timer_secs; 0 when missing.
	 */
	int activeTimerSecs;
}
