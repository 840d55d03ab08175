package com.ads.playlist;

import java.util.ArrayList;

/**
 * The image overlays (OverlayConfig) of an ad without slates.
 */
final class CustomInfo
{
	/**
	 * This is an untyped list, so every read needs a cast to OverlayConfig.
	 */
	ArrayList imageAds;
}
