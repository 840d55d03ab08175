/*
 * Forwards each page call to the listener set for it, if there is one. The listeners can be set or
 * replaced at any time, and a call whose listener is unset just skips that step.
 */
package com.miveto.sdk.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * The object an ad page reaches as window.jsinterface: jsinterface.appExit() closes the ad,
 * jsinterface.actionButtonClicked(eventCode, url) reports the event and opens the url.
 */
public class ASVJSInterface {

	private ASVCustomWebView mWebView;
	private ASVOnExitAppListener onExitAppListener;
	private ASVOnActionButtonListener onActionButtonListener;

	public ASVJSInterface(ASVCustomWebView webView) {
		mWebView = webView;
	}

	public void setOnExitAppListener(ASVOnExitAppListener listener) {
		onExitAppListener = listener;
	}

	public void setOnActionButtonListener(ASVOnActionButtonListener listener) {
		onActionButtonListener = listener;
	}

	@JavascriptInterface
	public void appExit() {
		if (onExitAppListener != null) {
			onExitAppListener.onAppExit();
		}
	}

	@JavascriptInterface
	public void actionButtonClicked(String eventCode, String actionValue) {
		if (onActionButtonListener != null) {
			onActionButtonListener.onActionButtonClicked(eventCode, actionValue);
		}
		// The url opens whether or not a listener was set; a null or empty value only reports the
		// event.
		if (actionValue != null && actionValue.length() != 0) {
			mWebView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(actionValue)));
		}
	}
}
