/*
 * A background thread that makes one Graph request and parses the reply as JSON. It stores one
 * string from the reply as the activity's playerId and then submits the high score.
 */
package com.lormelix.fluffybirdsfreenew;

import java.io.IOException;
import java.net.MalformedURLException;

import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import org.json.JSONException;

final class ProfileLoader extends Thread {
  final Fluffy activity;

  ProfileLoader(Fluffy fluffy) {
    super();
    this.activity = fluffy;
  }

  @Override
  public final void run() {
    String response = "";
    try {
      // Request failures are swallowed, so the reply keeps its initial value and goes straight to
      // the parse below.
      response = activity.facebookSession.request("");
    }
    catch(MalformedURLException e) { }
    catch(IOException e) { }
    try {
      activity.playerId = Util.parseJson(response).getString("");
      // Called only after playerId has been assigned. If parsing fails, no score is submitted; a
      // FacebookError additionally triggers reportFacebookError.
      activity.submitHighScore();
    }
    catch(JSONException jsonError) { }
    catch(FacebookError error) {
      activity.reportFacebookError();
    }
  }
}
