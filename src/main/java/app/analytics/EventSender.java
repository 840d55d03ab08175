/*
 * Uploads queued events in one HTTP POST and hands them back to the store when the upload fails.
 * send drains the store, builds an EventPayload and posts it as UTF-8 JSON to baseUrl followed by
 * a path built from platform and API key. The device string joins the build's manufacturer and
 * model with an underscore. A non-200 status or a protocol or I/O error returns the drained events
 * through restore, so the next send retries them.
 */
package app.analytics;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public final class EventSender {

    private final EventStore store;

    private final String apiKey;
    private final String baseUrl;
    private final String platform;
    private final String appVersion;
    private final String platformVersion;
    private final String deviceModel;

    EventSender(EventStore store, String apiKey, String baseUrl,
                 String platform, String appVersion) {
        this.store = store;
        this.apiKey = apiKey;
        this.baseUrl = baseUrl;
        this.platform = platform;
        this.appVersion = appVersion;
        this.platformVersion = Build.VERSION.RELEASE;
        this.deviceModel = Build.MANUFACTURER + "_" + Build.MODEL;
    }

    private void requeue(List events) {
        store.restore(events);
    }

    private static void logError(Throwable error) {
        Log.e("EventSender", "Error while sending events: " + error.getMessage());
    }

    final void send(HttpClient client) {
        List events = store.drainEvents();
        // With nothing drained, no request is made.
        if (!events.isEmpty()) {
            try {
                EventPayload data = new EventPayload(events, platformVersion, appVersion, deviceModel);
                StringEntity entity = new StringEntity(data.toString(), "UTF-8");

                // The path is appended directly, so baseUrl must end with a slash or the segments
                // run together.
                String uri = "v3/android/" + platform + "/" + apiKey;
                HttpPost httpPost = new HttpPost(baseUrl + uri);
                httpPost.setEntity(entity);
                httpPost.setHeader("Content-type", "application/json");

                Log.d("EventSender", "About to send events");
                HttpResponse response = client.execute(httpPost);
                if (response.getStatusLine().getStatusCode() != 200) {
                    requeue(events);
                }
            } catch (UnsupportedEncodingException e) {
                // Here the error is only logged, and the drained events are not handed back to the
                // store.
                logError(e);
            } catch (ClientProtocolException e) {
                requeue(events);
                logError(e);
            } catch (IOException e) {
                requeue(events);
                logError(e);
            }
        }
    }
}
