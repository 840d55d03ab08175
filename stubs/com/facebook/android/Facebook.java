/*
 * Stand-in for the Facebook Android SDK's session, com.facebook.android.Facebook (outside code):
 * sign-in and graph calls, and the sign-in listener Facebook.DialogListener. Sign-in always
 * succeeds at once as the one local test user; graph calls go over HTTP to the social graph host
 * below, which standin-hosts points at the local stand-in service (stubs/standin/
 * SocialGraphHandler), and return its answer as text.
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class Facebook {
    static final String GRAPH_URL = "http://graph.social.example/social-graph/";
    /** The sign-in token of the local test user. */
    static final String TEST_USER_TOKEN = "local-test-user";

    private volatile String token;

    /** Signs in with the permissions asked; the listener hears the result. */
    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        // The activity and permissions are ignored; the SDK would show its sign-in dialog first.
        token = TEST_USER_TOKEN;
        Bundle values = new Bundle();
        values.putString("access_token", token);
        listener.onComplete(values);
    }

    /** GETs a graph path. */
    public String request(String path) throws IOException {
        return request(path, new Bundle(), "GET");
    }

    /** Sends a graph request with the parameters; returns the answer, an error answer too. */
    public String request(String path, Bundle params, String method) throws IOException {
        StringBuilder form = new StringBuilder();
        if (token != null) {
            params.putString("access_token", token);
        }
        for (String key : params.keySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        boolean post = "POST".equals(method);
        HttpURLConnection connection = (HttpURLConnection) new URL(GRAPH_URL + path
                + (post || form.length() == 0 ? "" : "?" + form)).openConnection();
        connection.setRequestMethod(method);
        if (post) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream()
                : connection.getInputStream()) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** Told how a sign-in ended. */
    public interface DialogListener {
        /** The player cancelled the sign-in. */
        void onCancel();

        /** Signed in; the values hold the session token. */
        void onComplete(Bundle values);

        /** The sign-in dialog failed. */
        void onError(DialogError error);

        /** The social service refused the sign-in. */
        void onFacebookError(FacebookError error);
    }
}
