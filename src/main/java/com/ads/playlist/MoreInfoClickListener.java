package com.ads.playlist;

import android.view.View;

/**
 * A click on the "more info" control opens the ad's click-through url (the click tag).
 */
final class MoreInfoClickListener implements View.OnClickListener
{
	private final AdOverlayManager overlayManager;

	MoreInfoClickListener(AdOverlayManager overlayManager)
	{
		this.overlayManager = overlayManager;
	}

	public void onClick(View view)
	{
		String url = overlayManager.clickTag;
		// A null or empty click tag makes the click do nothing, and no tracking is sent.
		if ((url != null) && (url.length() > 0))
		{
			overlayManager.clickHandler.openUrl(url);
			// Started after openUrl has queued the click trackers, so this thread finds and sends
			// them.
			new Thread(new ClickRunnable()).start();
		}
	}
}
