package com.lormelix.fluffybirdsfreenew;

import java.io.IOException;
import java.net.MalformedURLException;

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
      response = activity.facebookSession.a("");
    }
    catch(MalformedURLException e) { }
    catch(IOException e) { }
    try {
      activity.accessToken = com.a.a.h.b(response).getString("");
      activity.submitHighScore();
    }
    catch(JSONException jsonError) { }
    catch(com.a.a.e error) {
      activity.reportFacebookError();
    }
  }
}
