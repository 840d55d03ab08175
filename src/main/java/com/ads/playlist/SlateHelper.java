package com.ads.playlist;

import android.widget.FrameLayout;

/**
 * Sets up the slate state of a slate ad at its first slate.
 */
final class SlateHelper
{
	final SlateState createState(PlaylistComponents components, DeviceInfo deviceInfo, AdSlot adSlot, FrameLayout parent, PlaybackListener listener)
	{
		ImagePlayer imagePlayer = new ImagePlayer(components, deviceInfo, parent, listener);
		SlateState slateState = new SlateState(components, imagePlayer, listener);
		slateState.slates = adSlot.slateContainer.slates;
		// Needs at least one slate: an empty slateIds throws IndexOutOfBoundsException. The first
		// id listed plays first.
		slateState.currentSlateId = adSlot.slateContainer.slateIds.get(0);
		slateState.currentSlate = slateState.slates.get(slateState.currentSlateId);
		return slateState;
	}
}
