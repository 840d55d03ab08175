package com.ads.playlist;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Ends the control bars' active time: finishTimer runs on the UI thread.
 */
final class ActiveTimerTask extends TimerTask
{
	private final AdOverlayManager overlayManager;

	ActiveTimerTask(AdOverlayManager overlayManager)
	{
		this.overlayManager = overlayManager;
	}

	@Override
	public void run()
	{
		// TimerTask.run executes on the Timer's own thread. finishTimer touches views, so it is
		// posted to the main looper instead of called here.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				overlayManager.finishTimer();
			}
		});
	}
}
