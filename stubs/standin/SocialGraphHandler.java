/*
 * Stand-in for the social network's graph service (the host in
 * stubs/com/facebook/android/Facebook.java): answers the SDK's graph calls in JSON from what it
 * holds - the one local test user, the user's friends and the posts it has received on the user's
 * feed.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SocialGraphHandler implements StandInService.Handler {

    public static final String PATH = "/social-graph/";
    public static final SocialGraphHandler INSTANCE = new SocialGraphHandler();

    /** The local test user's token (the SDK stand-in signs in with it), id and name. */
    public static final String USER_TOKEN = "local-test-user";
    public static final String USER_ID = "1001";
    public static final String USER_NAME = "Pat Player";

    private final Map<String, String> people = new LinkedHashMap<>();
    private final List<String> friends = new ArrayList<>();
    private final List<Map<String, String>> posts = new ArrayList<>();

    private SocialGraphHandler() {
        people.put(USER_ID, USER_NAME);
        addFriend("1002", "Robin Reed");
        addFriend("1003", "Sam Stone");
        addFriend("1004", "Alex Ash");
    }

    private void addFriend(String id, String name) {
        people.put(id, name);
        friends.add(id);
    }

    /** The user's friends' ids. */
    public synchronized List<String> friends() {
        return new ArrayList<>(friends);
    }

    /** The posts received on the user's feed, each with its parameters. */
    public synchronized List<Map<String, String>> posts() {
        return new ArrayList<>(posts);
    }

    @Override
    public void handle(StandInService.Request request, HttpExchange exchange) throws IOException {
        boolean post = "POST".equals(request.method);
        Map<String, String> params = form(post ? request.bodyText() : request.query);
        String path = request.path.substring(PATH.length());
        JSONObject answer;
        int status = 200;
        try {
            synchronized (this) {
                if (!USER_TOKEN.equals(params.get("access_token"))) {
                    status = 400;
                    answer = error("no valid session");
                } else if (post && path.equals("me/feed")) {
                    params.remove("access_token");
                    posts.add(params);
                    answer = new JSONObject().put("id", USER_ID + "_" + posts.size());
                } else if (path.equals("me/friends")) {
                    JSONArray data = new JSONArray();
                    for (String id : friends) {
                        data.put(person(id));
                    }
                    answer = new JSONObject().put("data", data);
                } else if (path.isEmpty() || path.equals("me")) {
                    // The app reads its own user at the blank path under the blank key (its strings
                    // are blank in the tree); the user's id stands under that key as well.
                    answer = person(USER_ID).put("", USER_ID);
                } else if (people.containsKey(path)) {
                    answer = person(path);
                } else {
                    status = 404;
                    answer = error("unknown object " + path);
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StandInService.reply(exchange, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject person(String id) throws JSONException {
        return new JSONObject().put("id", id).put("name", people.get(id));
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("message", message));
    }

    private static Map<String, String> form(String text) {
        if (text == null || text.isEmpty()) {
            return new HashMap<>();
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }
}
