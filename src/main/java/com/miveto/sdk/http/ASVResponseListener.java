package com.miveto.sdk.http;

import org.apache.http.HttpResponse;

/**
 * Gets the answer to a request sent through ASVClient, on the UI thread.
 */
public interface ASVResponseListener {

	/**
	 * Called only for a request that was not aborted, with its body already buffered.
	 */
	public void onResponseReceived(HttpResponse response);
}
