package com.ads.playlist;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.VideoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Plays the ad's video on the surface with a MediaPlayer. While it plays, the overlays are shown
 * and removed by position and the timer counts down the seconds left; the start and the end send
 * the ad's tracking; the end, an error or a stop tells the listener the ad is over.
 */
final class VideoPlayer
{
	/**
	 * The position is checked four times a second, so an overlay can appear up to 250 ms after its
	 * time.
	 */
	private static final int TICK_MS = 250;

	// the ad plays on the surface; a video view is never set here
	VideoView videoView = null;
	SurfaceView surfaceView = null;
	MediaPlayer mediaPlayer = null;
	Logger logger = Logger.getInstance();
	int pausedPosition = 0;
	boolean paused = false;
	Slate activeSlate = null;
	boolean allOverlaysShown = false;
	boolean allOverlaysRemoved = false;
	boolean controlsActive = false;

	private boolean completed = false;
	private int position = 0;
	private final PlaylistComponents components;
	private final Downloader downloader;
	private final PlaybackListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable ticker = new Runnable()
	{
		public void run()
		{
			tick();
		}
	};

	VideoPlayer(PlaylistComponents components, Downloader downloader, PlaybackListener listener)
	{
		this.components = components;
		this.downloader = downloader;
		this.listener = listener;
	}

	/**
	 * Starts the video at the url from its beginning.
	 */
	final void play(String url)
	{
		// Any earlier player is released and the pause state and position are cleared before the
		// new player exists.
		stopPlayback();
		resetPlayback();
		setCompleted(false);
		logger.info("Playing Video: " + url);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			public void onPrepared(MediaPlayer mp)
			{
				// Starts only once the async prepare is done; onStarted then sends the start
				// tracking and begins the ticks.
				mp.start();
				onStarted();
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			public void onCompletion(MediaPlayer mp)
			{
				onCompleted();
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				logger.error("Video Playback Error: " + what + ", " + extra);
				stopPlayback();
				listener.onFinished();
				// Returning true keeps MediaPlayer from calling OnCompletionListener as well, so
				// the listener hears of the end once.
				return true;
			}
		});
		try
		{
			// Without a surface the sound plays with no picture.
			if (surfaceView != null)
				mediaPlayer.setDisplay(surfaceView.getHolder());
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		}
		catch (IOException | RuntimeException e)
		{
			logger.error("Video cannot be played: " + e);
			stopPlayback();
			listener.onFinished();
		}
	}

	private void onStarted()
	{
		track("start");
		AdOverlayManager overlayManager = components.overlayManager;
		overlayManager.onVideoStarted();
		overlayManager.startOverlays();
		controlsActive = true;
		handler.post(ticker);
	}

	private void tick()
	{
		// The tick chain ends while paused or done; playFrom posts it again.
		if ((mediaPlayer == null) || (paused) || (completed))
			return;
		setPosition(mediaPlayer.getCurrentPosition());
		components.overlayManager.displayOverlays(position);
		components.overlayManager.removeExpiredOverlays(position);
		// Rounds the seconds left up. With a duration of 30000 and a position of 12500, (17500 +
		// 999) / 1000 gives 18, shown as ":18".
		int left = (mediaPlayer.getDuration() - position + 999) / 1000;
		// Clamped in case the position passes the reported duration.
		if (left < 0)
			left = 0;
		components.viewHelper.setTimerText(String.format(Locale.US, ":%02d", left), false);
		handler.postDelayed(ticker, TICK_MS);
	}

	private void onCompleted()
	{
		logger.info("Video Playback Completed.");
		// Set first, so a tick still pending returns without drawing.
		setCompleted(true);
		track("complete");
		stopPlayback();
		listener.onFinished();
	}

	/** Sends the ad's tracking urls of the event off the UI thread. */
	private void track(String event)
	{
		AdSlot adSlot = components.adSlot;
		if (adSlot == null)
			return;
		// An event with no urls sends nothing. All urls of one event go out on one new thread.
		final ArrayList<String> urls = adSlot.trackingUrls.get(event);
		if (urls == null)
			return;
		new Thread(new Runnable()
		{
			public void run()
			{
				for (String url : urls)
					downloader.sendTracking(url, true);
			}
		}).start();
	}

	final void resetPlayback()
	{
		pausedPosition = 0;
		paused = false;
		allOverlaysShown = false;
		allOverlaysRemoved = false;
		position = 0;
	}

	final void setCompleted(boolean completed)
	{
		this.completed = completed;
	}

	final void setPosition(int position)
	{
		this.position = position;
	}

	/**
	 * Plays on from the position (ms).
	 */
	final void playFrom(int position)
	{
		if (mediaPlayer == null)
			return;
		mediaPlayer.seekTo(position);
		mediaPlayer.start();
		setPosition(position);
		paused = false;
		// Removed before posting, so only one tick chain runs.
		handler.removeCallbacks(ticker);
		handler.post(ticker);
	}

	/**
	 * Pauses the video, keeping its position for playFrom.
	 */
	final void pause()
	{
		if ((mediaPlayer == null) || (paused) || (completed))
			return;
		try
		{
			mediaPlayer.pause();
			// Read after pausing, so it is where playback actually stopped.
			pausedPosition = mediaPlayer.getCurrentPosition();
			paused = true;
		}
		catch (IllegalStateException e)
		{
			logger.error("IllegalStateException while pausing Media Player.");
		}
	}

	final void stopPlayback()
	{
		// Ticks are cancelled first. Nulling mediaPlayer afterwards makes later pause and playFrom
		// calls do nothing.
		handler.removeCallbacks(ticker);
		if (mediaPlayer != null)
		{
			try
			{
				// stop throws in states such as idle or error; release still runs after it.
				mediaPlayer.stop();
			}
			catch (IllegalStateException e)
			{
				logger.error("IllegalStateException while stopping Media Player.");
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
