package com.ads.playlist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Takes a click-through: queues the ad's click tracking, ends the ad and opens the url in the
 * browser. controlsHidden tells whether the user has the control bars hidden.
 */
final class ClickHandler
{
	boolean controlsHidden = false;

	private final PlaylistComponents components;
	private final DeviceInfo deviceInfo;
	private final Downloader downloader;
	private Logger logger = Logger.getInstance();

	ClickHandler(PlaylistComponents components, DeviceInfo deviceInfo, Downloader downloader)
	{
		this.components = components;
		this.deviceInfo = deviceInfo;
		this.downloader = downloader;
	}

	final void openUrl(String url)
	{
		logger.info("Opening Click Url: " + url);
		if (components.adSlot != null)
		{
			// Click trackers are only queued here. MoreInfoClickListener's thread sends them after
			// openUrl returns.
			ArrayList<String> trackers = components.adSlot.trackingUrls.get("click");
			if (trackers != null)
				for (String tracker : trackers)
					downloader.sendTracking(tracker, false);
		}
		if (components.videoPlayer != null)
			components.videoPlayer.stopPlayback();
		components.overlayManager.releaseOverlays();
		// In AdController this ends the ad, so onEnd runs before the browser starts.
		components.eventListener.onLeaveApplication();
		Context context = deviceInfo.getActivityContext();
		if (context != null)
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
