package com.ads.playlist;

/**
 * Groups per-playlist collaborators; the constructor sets nothing, so every field except logger
 * starts null until assigned.
 */
final class PlaylistComponents
{
	AdOverlayManager overlayManager;
	CalendarHandler calendarHandler;
	EventListener eventListener;
	AdViewHelper viewHelper;
	PlaylistRequestBuilder playlistBuilder;
	AdSlot adSlot;

	// Slates management instances
	SlateState slateState;
	SlateHelper slateHelper;

	// VideoPlayer Instance
	VideoPlayer videoPlayer;
	
	// Common instance of logger
    Logger logger = Logger.getInstance();
    
	public PlaylistComponents()	{
	}
}
