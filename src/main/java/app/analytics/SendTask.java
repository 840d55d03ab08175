/*
 * Runs one upload off the main thread: doInBackground creates an HTTP client, lets the sender
 * drain the store and post its events, then closes the client.
 */
package app.analytics;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

public final class SendTask extends AsyncTask {

    private final EventSender sender;

    public SendTask(EventSender sender) {
        this.sender = sender;
    }

    @Override
    protected final Object doInBackground(Object... unused) {
        AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Sample Android App");
        sender.send(httpClient);
        httpClient.close();
        return null;
    }
}
