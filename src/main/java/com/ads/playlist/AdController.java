package com.ads.playlist;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * The SDK's entry for an app: plays one pre-roll video ad in an activity. It requests the
 * playlist off the UI thread at once; the ad starts when both the playlist and the views are
 * there. onEnd runs on the UI thread once, when the ad is over: it ended, failed, no playlist or
 * no playable ad came, or a click took the user out of the app.
 */
public final class AdController
{
	// the last playlist answer; the next request sends its placement guids back
	private static PlaylistResponse lastResponse = new PlaylistResponse();

	private final PlaylistComponents components = new PlaylistComponents();
	private final DeviceInfo deviceInfo;
	private final Downloader downloader;
	private final AdConfig adConfig = new AdConfig();
	private final Runnable onEnd;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final PlaybackListener finishListener = new PlaybackListener()
	{
		public void onFinished()
		{
			finish();
		}
	};
	private Logger logger = Logger.getInstance();
	private AdSlot readySlot = null;
	private String videoUrl = null;
	private FrameLayout frameLayout = null;
	private boolean started = false;
	private volatile boolean ended = false;

	/**
	 * Builds and wires every component on the calling thread, then starts the playlist request on
	 * a new thread. The views arrive later through setViews.
	 */
	public AdController(Activity activity, String serverUrl, String domain, Runnable onEnd)
	{
		this.onEnd = onEnd;
		deviceInfo = new DeviceInfo(activity);
		adConfig.serverUrl = serverUrl;
		adConfig.domain = domain;

		PlaylistRequestBuilder builder = new PlaylistRequestBuilder();
		builder.adConfig = adConfig;
		builder.connection = deviceInfo;
		builder.deviceInfo = deviceInfo;
		// The builder sends back the guids of the previous answer; load replaces it with the new
		// one.
		builder.response = lastResponse;
		// This is the static screen size read by the DeviceInfo constructor, so deviceInfo must be
		// created first.
		builder.playerWidth = DeviceInfo.screenWidth;
		builder.playerHeight = DeviceInfo.screenHeight;
		components.playlistBuilder = builder;

		AdOverlayManager overlayManager = new AdOverlayManager();
		components.overlayManager = overlayManager;
		// The downloader posts image results to this overlay manager, so the manager is created
		// before it.
		downloader = new Downloader(deviceInfo, overlayManager);
		components.viewHelper = new AdViewHelper();
		components.calendarHandler = new CalendarHandler(deviceInfo);
		components.eventListener = new EventListener()
		{
			public void onLeaveApplication()
			{
				logger.info("Leaving the application on a click.");
				finish();
			}
		};
		components.videoPlayer = new VideoPlayer(components, downloader, finishListener);
		components.slateHelper = new SlateHelper();

		overlayManager.setDeviceInfo(deviceInfo);
		overlayManager.setLayoutHelper(components.viewHelper);
		overlayManager.setVideoPlayer(components.videoPlayer);
		overlayManager.setDownloader(downloader);
		overlayManager.setClickHandler(new ClickHandler(components, deviceInfo, downloader));
		overlayManager.setCalendarHandler(components.calendarHandler);
		overlayManager.setEventListener(components.eventListener);
		// the logo control is two overlays wide: 92 px, 184 px on small screens
		overlayManager.setOverlaySize(deviceInfo.smallScreen ? 92 : 46);
		overlayManager.setTimerEnabled(true);

		new Thread(new Runnable()
		{
			public void run()
			{
				load();
			}
		}).start();
	}

	/**
	 * Runs off the UI thread. It takes the first pre-roll slot that is valid and, when it has no
	 * slates, has a selectable video url. Any exception leaves no slot. The UI thread then either
	 * finishes or starts.
	 */
	private void load()
	{
		PlaylistRequestBuilder builder = components.playlistBuilder;
		AdBlockType blockType = AdBlockType.YUME_ADBLOCKTYPE_PREROLL;
		AdSlot found = null;
		String url = null;
		try
		{
			PlaylistResponse response = PlaylistLoader.load(builder, blockType);
			lastResponse = response;
			builder.response = response;
			for (AdSlot adSlot : response.adSlots)
			{
				if ((adSlot.placement.blockType != blockType) || (!builder.isPlaylistValid(adSlot, false)))
					continue;
				// Slate slots show images and need no video url.
				if (!adSlot.hasSlates)
				{
					url = builder.selectVideoUrl(adSlot.playlist);
					if (url == null)
						continue;
				}
				found = adSlot;
				break;
			}
			if (found == null)
			{
				logger.error("No playable ad in the playlist.");
				// Sent at once with now true, which needs this background thread rather than the
				// UI thread.
				downloader.sendTracking(Uri.parse(adConfig.serverUrl).buildUpon().appendPath(builder.unfilledRequestImage).build().toString(), true);
			}
		}
		catch (Exception e)
		{
			logger.error("No playlist: " + e);
		}
		final AdSlot adSlot = found;
		final String videoUrl = url;
		handler.post(new Runnable()
		{
			public void run()
			{
				if (adSlot == null)
					finish();
				else
				{
					readySlot = adSlot;
					AdController.this.videoUrl = videoUrl;
					start();
				}
			}
		});
	}

	/**
	 * The frame the ad shows in and the surface its video plays on.
	 */
	public void setViews(FrameLayout frameLayout, SurfaceView surfaceView)
	{
		this.frameLayout = frameLayout;
		components.viewHelper.setParent(frameLayout);
		components.overlayManager.setVideoViews(frameLayout, surfaceView);
		components.videoPlayer.surfaceView = surfaceView;
		start();
	}

	private void start()
	{
		// Called both from load's post and from setViews. It goes on only when both the slot and
		// the frame are there, only once, and never after finish.
		if ((started) || (ended) || (readySlot == null) || (frameLayout == null))
			return;
		started = true;
		// Reads the screen again, since it may have rotated since the constructor.
		deviceInfo.update();
		AdSlot adSlot = readySlot;
		components.adSlot = adSlot;
		AdOverlayManager overlayManager = components.overlayManager;
		if (adSlot.hasSlates)
		{
			components.slateState = components.slateHelper.createState(components, deviceInfo, adSlot, frameLayout, finishListener);
			components.slateState.playSlate();
		}
		else
		{
			overlayManager.setClickTag(adSlot.clickUrl);
			overlayManager.setCustomInfo(adSlot.customInfo);
			overlayManager.initControls(true, true);
			if (adSlot.customInfo != null)
				overlayManager.loadOverlays("customizations");
			components.videoPlayer.play(videoUrl);
		}
	}

	/** True once the ad is over. */
	public boolean isEnded()
	{
		return ended;
	}

	public void pause()
	{
		if (!ended)
			components.videoPlayer.pause();
	}

	/**
	 * Ends the ad: stops its video and timers and takes its views off; onEnd runs.
	 */
	public void finish()
	{
		// finish can come from the player, a slate, a click or an empty playlist; the flag makes
		// onEnd run at most once.
		if (ended)
			return;
		ended = true;
		components.videoPlayer.stopPlayback();
		if (components.slateState != null)
			components.slateState.imagePlayer.hide();
		components.overlayManager.stopTimer();
		components.overlayManager.releaseOverlays();
		onEnd.run();
	}
}
