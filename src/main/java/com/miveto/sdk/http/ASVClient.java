package com.miveto.sdk.http;

import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Looper;

import com.miveto.sdk.utils.ASVConstant;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;

/**
 * Sends a request off the UI thread and hands the answer, with its body already read, to the
 * listener on the UI thread. A request that fails or is aborted (the caller's timeout) gets no
 * answer; the caller's timer reports it.
 */
public class ASVClient {

	public static void sendRequest(final HttpGet request, final ASVResponseListener listener) {
		// Bound to the main looper, so the answer runs on the UI thread whichever thread calls
		// sendRequest.
		final Handler uiHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				// Each request gets its own client, which is closed in finally whether the request
				// was answered, failed or was aborted.
				AndroidHttpClient client = AndroidHttpClient.newInstance(ASVConstant.CLIENT);
				try {
					final HttpResponse response = client.execute(request);
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						// The body is read here, off the UI thread, so the listener never reads
						// from the network. A response with no body is passed on unchanged.
						response.setEntity(new BufferedHttpEntity(entity));
					}
					uiHandler.post(new Runnable() {
						public void run() {
							// the timeout may have aborted the request while this waited
							if (!request.isAborted()) {
								listener.onResponseReceived(response);
							}
						}
					});
				} catch (IOException e) {
					// aborted or unreachable: nothing is answered
				} finally {
					client.close();
				}
			}
		}).start();
	}
}
