package com.ads.playlist;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;

/**
 * Puts the overlay manager's layers into the ad's frame: the image overlay layer, the control
 * bars (whose top and bottom containers hold the control overlays), and the video and slate timer
 * layouts with their texts.
 */
final class AdViewHelper
{
	private FrameLayout parent;
	private RelativeLayout imageLayer;
	private RelativeLayout controlLayer;
	private RelativeLayout topContainer;
	private RelativeLayout bottomContainer;
	private RelativeLayout videoTimerLayout;
	private TextView videoTimerText;
	private String videoTimerValue = "";
	private RelativeLayout slateTimerLayout;
	private TextView slateTimerText;
	private String slateTimerValue = "";
	boolean timerActive = false;

	final void setParent(FrameLayout parent)
	{
		this.parent = parent;
	}

	/**
	 * Removes the view from whatever ViewGroup holds it so it can be added elsewhere. A null or
	 * unattached view is ignored.
	 */
	private static void detach(View view)
	{
		if (view == null)
			return;
		ViewParent viewParent = view.getParent();
		if (viewParent instanceof ViewGroup)
			((ViewGroup)viewParent).removeView(view);
	}

	/**
	 * Adds the image layer, or the control layer whose bars (top first) hold the containers, to
	 * the frame; the control layer stays hidden until attachControlBars.
	 */
	final void attachOverlayLayout(FrameLayout parent, RelativeLayout layout, boolean isImageLayer, boolean hasTop, boolean hasBottom)
	{
		if ((parent == null) || (layout == null))
			return;
		this.parent = parent;
		// one image layer and one control layer at a time: a new one replaces the old
		if (isImageLayer)
		{
			if (imageLayer != layout)
				detach(imageLayer);
			imageLayer = layout;
		}
		else
		{
			if (controlLayer != layout)
				detach(controlLayer);
			controlLayer = layout;
			// bar counts the bars already taken. With a top bar the bottom bar is child 1, without
			// it child 0. Each bar's first child is its container.
			int bar = 0;
			if ((hasTop) && (layout.getChildCount() > bar))
				topContainer = (RelativeLayout)((ViewGroup)layout.getChildAt(bar++)).getChildAt(0);
			if ((hasBottom) && (layout.getChildCount() > bar))
				bottomContainer = (RelativeLayout)((ViewGroup)layout.getChildAt(bar)).getChildAt(0);
		}
		// A layout is added only once. One that already has a parent stays where it is and keeps
		// its visibility.
		if (layout.getParent() == null)
		{
			if (!isImageLayer)
				layout.setVisibility(View.INVISIBLE);
			parent.addView(layout);
		}
	}

	final void attachControlBars()
	{
		if (controlLayer != null)
		{
			controlLayer.setVisibility(View.VISIBLE);
			// Raising the bars keeps them above layers added after them, such as the timer
			// layouts.
			controlLayer.bringToFront();
		}
		refreshVideoTimer();
	}

	final void detachControlBars()
	{
		detach(controlLayer);
		controlLayer = null;
		topContainer = null;
		bottomContainer = null;
	}

	final void setControlBarsVisible(boolean visible)
	{
		if (controlLayer != null)
			controlLayer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	final void setTimerActive(boolean active)
	{
		timerActive = active;
		if (active)
			setControlBarsVisible(true);
	}

	/** Takes the "more info" and timer controls out of the bars. */
	final void removeExternalControls()
	{
		if (topContainer != null)
			topContainer.removeAllViews();
		if (bottomContainer != null)
			bottomContainer.removeAllViews();
	}

	final void removeImageOverlayLayout()
	{
		detach(imageLayer);
		imageLayer = null;
	}

	/**
	 * Only an unattached view is added, so a second call adds nothing. displayed is set even when
	 * there is no image layer.
	 */
	final void addImageOverlay(OverlayItem item)
	{
		ImageView view = item.imageView;
		if ((imageLayer != null) && (view.getParent() == null))
			imageLayer.addView(view);
		item.displayed = true;
	}

	final void addControlOverlay(OverlayItem item)
	{
		ImageView view = item.imageView;
		// Control overlays go in the bottom bar unless a slate config's position starts with
		// "top", in any case. With no such container the view is not added but still counts as
		// displayed.
		RelativeLayout container = bottomContainer;
		String position = null;
		if (item.config instanceof SlateOverlayConfig)
			position = ((SlateOverlayConfig)item.config).position;
		if ((position != null) && (position.toLowerCase().startsWith("top")))
			container = topContainer;
		if ((container != null) && (view.getParent() == null))
			container.addView(view);
		item.displayed = true;
	}

	final void removeImageOverlay(OverlayItem item)
	{
		if ((imageLayer != null) && (item.imageView.getParent() == imageLayer))
			imageLayer.removeView(item.imageView);
	}

	final void removeControlOverlay(OverlayItem item)
	{
		ViewParent viewParent = item.imageView.getParent();
		// Removes the view only from the control containers, so a view held by the image layer
		// stays.
		if ((viewParent != null) && ((viewParent == topContainer) || (viewParent == bottomContainer)))
			((ViewGroup)viewParent).removeView(item.imageView);
	}

	/** Takes the overlays off the screen; they show again once their start time comes. */
	final void hideOverlays(ArrayList items)
	{
		for (Object one : items)
		{
			OverlayItem item = (OverlayItem)one;
			detach(item.imageView);
			item.displayed = false;
		}
	}

	// A timer bar: across the bottom of the ad, over the video.
	private void addAtBottom(RelativeLayout layout)
	{
		// Without a parent the timer layout is remembered but never shown.
		if (parent != null)
			parent.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	private static void show(RelativeLayout layout)
	{
		if (layout != null)
		{
			layout.setVisibility(View.VISIBLE);
			layout.bringToFront();
		}
	}

	final void addVideoTimerLayout(RelativeLayout layout)
	{
		detach(videoTimerLayout);
		videoTimerLayout = layout;
		addAtBottom(layout);
	}

	final void showVideoTimerLayout()
	{
		show(videoTimerLayout);
	}

	/**
	 * The text goes into the current layout only; a layout added later does not receive it.
	 */
	final void addVideoTimerText(TextView text)
	{
		videoTimerText = text;
		if (videoTimerLayout != null)
			videoTimerLayout.addView(text);
	}

	final void refreshVideoTimer()
	{
		if (videoTimerLayout != null)
		{
			videoTimerLayout.bringToFront();
			videoTimerLayout.requestLayout();
		}
	}

	final void removeVideoTimerLayout()
	{
		detach(videoTimerLayout);
		videoTimerLayout = null;
		videoTimerText = null;
	}

	final void addSlateTimerLayout(RelativeLayout layout)
	{
		detach(slateTimerLayout);
		slateTimerLayout = layout;
		addAtBottom(layout);
	}

	final void showSlateTimerLayout()
	{
		show(slateTimerLayout);
	}

	final void addSlateTimerText(TextView text)
	{
		slateTimerText = text;
		if (slateTimerLayout != null)
			slateTimerLayout.addView(text);
	}

	final void removeSlateTimerLayout()
	{
		detach(slateTimerLayout);
		slateTimerLayout = null;
		slateTimerText = null;
	}

	/** Shows the current timer value in the slate or the video timer text. */
	final void updateTimerText(boolean slateTimer)
	{
		// Values are kept apart from the views so this can show them again once a text view is
		// set.
		if ((slateTimer) && (slateTimerText != null))
			slateTimerText.setText(slateTimerValue);
		else if ((!slateTimer) && (videoTimerText != null))
			videoTimerText.setText(videoTimerValue);
	}

	final void setTimerText(String text, boolean slateTimer)
	{
		if (slateTimer)
			slateTimerValue = text;
		else
			videoTimerValue = text;
		updateTimerText(slateTimer);
	}

	/**
	 * A VideoView wins over the surface view; with neither, nothing changes.
	 */
	final void resizeVideo(VideoView videoView, SurfaceView surfaceView, ViewGroup.LayoutParams layoutParams)
	{
		if (videoView != null)
			videoView.setLayoutParams(layoutParams);
		else if (surfaceView != null)
			surfaceView.setLayoutParams(layoutParams);
	}
}
