package com.ads.playlist;

import java.util.ArrayList;

/**
 * The elements (SlateOverlayConfig) shown over a slate.
 */
final class SlateInfo
{
	/**
	 * Holds SlateOverlayConfig objects, added only while a slate is open.
	 */
	ArrayList elements;
}
