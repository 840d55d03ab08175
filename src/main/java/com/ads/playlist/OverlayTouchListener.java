package com.ads.playlist;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on an overlay that has a click url: the overlay manager handles it when the finger lifts.
 */
final class OverlayTouchListener implements View.OnTouchListener
{
	private final AdOverlayManager overlayManager;

	OverlayTouchListener(AdOverlayManager overlayManager)
	{
		this.overlayManager = overlayManager;
	}

	public boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
			overlayManager.handleClick(view);
		// Consuming every event, ACTION_DOWN included, keeps the rest of the gesture, and its
		// ACTION_UP, coming to this view.
		return true;
	}
}
