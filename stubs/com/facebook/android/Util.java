/*
 * Stand-in for the Facebook Android SDK's helpers, com.facebook.android.Util (outside code): reads a
 * graph answer.
 */
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {
    private Util() {
    }

    /**
     * The answer as a JSON object; an empty answer or one that carries an error throws
     * FacebookError.
     */
    public static JSONObject parseJson(String response) throws JSONException {
        if (response.length() == 0) {
            throw new FacebookError("no answer from the social service");
        }
        JSONObject json = new JSONObject(response);
        if (json.has("error")) {
            throw new FacebookError(json.getJSONObject("error").optString("message"));
        }
        return json;
    }
}
