/*
 * Stand-in for the social network SDK's helpers (outside code): reads a graph answer.
 */
package com.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public final class h {
    private h() {
    }

    /** The answer as a JSON object; an empty answer or one that carries an error throws e. */
    public static JSONObject b(String response) throws JSONException {
        if (response.length() == 0) {
            throw new e("no answer from the social service");
        }
        JSONObject json = new JSONObject(response);
        if (json.has("error")) {
            throw new e(json.getJSONObject("error").optString("message"));
        }
        return json;
    }
}
