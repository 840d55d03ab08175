package com.lormelix.fluffybirdsfreenew.ads;

import android.app.Activity;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.ads.playlist.AdController;
import com.lormelix.fluffybirdsfree.R;

/**
 * The app's one video ad manager: plays a pre-roll ad from the playlist server in the activity
 * attached to it and finishes that activity when the ad is over (or when no ad comes).
 */
final class YuMeAdManager
{
	private static YuMeAdManager instance = null;
	private AdController controller = null;

	private YuMeAdManager()
	{
	}

	/**
	 * Synchronized so that two threads calling at once never create two managers.
	 */
	static synchronized YuMeAdManager getInstance()
	{
		if (instance == null)
			instance = new YuMeAdManager();
		return instance;
	}

	/**
	 * Starts a new ad for the activity; its playlist is requested at once.
	 */
	void attach(final Activity activity)
	{
		// Only one ad plays at a time, so a new attach ends the earlier activity's ad first.
		if (controller != null)
			controller.finish();
		controller = new AdController(activity, activity.getString(R.string.video_ad_server_url), activity.getPackageName(), new Runnable()
		{
			public void run()
			{
				// Finishing the ad activity is what brings the player back to the game.
				activity.finish();
			}
		});
	}

	void pause()
	{
		if (controller != null)
			controller.pause();
	}

	void attachViews(FrameLayout frameLayout, SurfaceView surfaceView)
	{
		if (controller != null)
			controller.setViews(frameLayout, surfaceView);
	}

	/** False when no ad is attached or the ad is already over. */
	boolean isReady()
	{
		return (controller != null) && (!controller.isEnded());
	}
}
