package com.miveto.sdk.webview;

/**
 * Told when the ad page's action button is pressed: eventCode is the event code to report (or
 * null), actionValue what the button opens.
 */
public interface ASVOnActionButtonListener {

	/**
	 * Called from ASVJSInterface before actionValue is opened, even when it is empty.
	 */
	public void onActionButtonClicked(String eventCode, String actionValue);
}
