package com.ads.playlist;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The slate of a slate ad that is playing: a video slate plays on the video player, a logo image
 * slate on the image player; a click may link to another slate.
 */
final class SlateState
{
	Slate currentSlate = null;
	String currentSlateId = null;
	String contentType = "none";
	HashMap<String, Slate> slates;
	VideoPlayer videoPlayer;
	ImagePlayer imagePlayer;
	PlaybackListener listener;
	boolean allOverlaysShown = false;
	boolean allOverlaysRemoved = false;

	private final PlaylistComponents components;
	private Logger logger = Logger.getInstance();

	SlateState(PlaylistComponents components, ImagePlayer imagePlayer, PlaybackListener listener)
	{
		this.components = components;
		this.videoPlayer = components.videoPlayer;
		this.imagePlayer = imagePlayer;
		this.listener = listener;
	}

	/**
	 * Plays the current slate: its video when one can be selected, else its logo image; a slate
	 * with neither ends the ad.
	 */
	final void playSlate()
	{
		// Cleared so the new slate's overlays are shown and removed afresh.
		allOverlaysShown = false;
		allOverlaysRemoved = false;
		AdOverlayManager overlayManager = components.overlayManager;
		// the overlays of the slate played before go
		overlayManager.releaseOverlays();
		// Set before loading, so the overlay manager works on this slate and its elements.
		overlayManager.setSlateState(this);
		overlayManager.setSlateInfo(currentSlate.slateInfo);
		String videoUrl = components.playlistBuilder.selectVideoUrl(currentSlate.media);
		String imageUrl = getImageUrl(currentSlate.media);
		logger.info("Playing Slate: " + currentSlateId);
		if (videoUrl != null)
		{
			contentType = "video";
			videoPlayer.activeSlate = currentSlate;
			if (currentSlate.slateInfo != null)
				overlayManager.loadOverlays("slate");
			// Overlays load before playback starts, so they are ready when the first tick asks for
			// them.
			videoPlayer.play(videoUrl);
		}
		else if (imageUrl != null)
		{
			contentType = "slate_logo_image";
			if (currentSlate.slateInfo != null)
			{
				// loadOverlays sorts the elements into bars and overlays only for video slates
				overlayManager.analyzeOverlays(currentSlate.slateInfo.elements);
				overlayManager.loadOverlays("slate");
			}
			// An image slate has no video start to trigger this, so the overlays start here.
			overlayManager.startOverlays();
			imagePlayer.show(imageUrl, currentSlate.activeTimerSecs);
		}
		else
		{
			logger.error("Slate has no playable media: " + currentSlateId);
			// Nothing plays, so the ad ends at once.
			listener.onFinished();
		}
	}

	/**
	 * Takes the first entry whose mime type is exactly "image" and whose url is not empty;
	 * "image/png" does not match.
	 */
	private static String getImageUrl(MediaPlaylist media)
	{
		if ((media == null) || (media.mediaEntries == null))
			return null;
		ArrayList<MediaEntry> entries = media.mediaEntries;
		for (MediaEntry entry : entries)
			if ((entry != null) && ("image".equals(entry.mimeType)) && (entry.url != null) && (entry.url.length() > 0))
				return entry.url;
		return null;
	}

	/**
	 * Stops the current slate's active timer; its overlays go when the next slate plays.
	 */
	final void stop()
	{
		components.overlayManager.stopTimer();
	}
}
