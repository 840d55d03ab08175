package com.ads.playlist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Locale;

/**
 * Shows a slate's logo image over the video surface for the slate's active seconds: the slate
 * timer counts them down and the slate's elements show and go by the seconds passed; when they
 * are over the listener is told the ad is over.
 */
final class ImagePlayer
{
	private final PlaylistComponents components;
	private final DeviceInfo deviceInfo;
	private final FrameLayout parent;
	private final PlaybackListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ImageView imageView = null;
	private int secondsLeft = 0;
	private int secondsShown = 0;
	private final Runnable ticker = new Runnable()
	{
		public void run()
		{
			tick();
		}
	};

	ImagePlayer(PlaylistComponents components, DeviceInfo deviceInfo, FrameLayout parent, PlaybackListener listener)
	{
		this.components = components;
		this.deviceInfo = deviceInfo;
		this.parent = parent;
		this.listener = listener;
	}

	final void show(final String url, int seconds)
	{
		// A second show replaces the first image and restarts the count.
		hide();
		secondsLeft = seconds;
		secondsShown = 0;
		imageView = new ImageView(deviceInfo.getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// above the video surface, below the overlay layers
		parent.addView(imageView, 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		final ImageView view = imageView;
		new Thread(new Runnable()
		{
			public void run()
			{
				Bitmap bitmap = null;
				try
				{
					String path = deviceInfo.getCachedFilePath(url);
					if (path == null)
					{
						// Downloads into the cache when the file is missing. On any failure the
						// image stays null and the view shows nothing.
						Downloader.fetch(url, deviceInfo.getCacheFile(url));
						path = deviceInfo.getCachedFilePath(url);
					}
					bitmap = BitmapFactory.decodeFile(path);
				}
				catch (Exception e)
				{
					Logger.getInstance().error("Slate Image download failed: " + url + " (" + e + ")");
				}
				final Bitmap image = bitmap;
				handler.post(new Runnable()
				{
					public void run()
					{
						// Uses the view captured at show time, so a late result for a replaced
						// image goes to that old, detached view.
						view.setImageBitmap(image);
					}
				});
			}
		}).start();
		// The first tick runs at once with the full count. For example, 5 seconds shows ":05" down
		// to ":00" in six ticks and ends after 5 s.
		handler.post(ticker);
	}

	private void tick()
	{
		// A tick left over after hide does nothing.
		if (imageView == null)
			return;
		components.viewHelper.setTimerText(String.format(Locale.US, ":%02d", secondsLeft), true);
		// Overlays are timed in milliseconds from the slate's start.
		components.overlayManager.displayOverlays(secondsShown * 1000);
		components.overlayManager.removeExpiredOverlays(secondsShown * 1000);
		if (secondsLeft <= 0)
		{
			// hide runs first, so no ticker is still queued when onFinished runs.
			hide();
			listener.onFinished();
			return;
		}
		secondsLeft--;
		secondsShown++;
		handler.postDelayed(ticker, 1000);
	}

	final void hide()
	{
		handler.removeCallbacks(ticker);
		if (imageView != null)
		{
			parent.removeView(imageView);
			imageView = null;
			components.viewHelper.removeSlateTimerLayout();
		}
	}
}
