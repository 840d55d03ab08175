package com.miveto.sdk.webview;

/**
 * Told when the ad page asks to be closed.
 */
public interface ASVOnExitAppListener {

	/**
	 * Called from the page's script thread, not the UI thread.
	 */
	public void onAppExit();
}
