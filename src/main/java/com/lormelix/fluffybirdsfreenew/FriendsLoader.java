/*
 * A background thread that requests the "me/friends" list and always passes the result to
 * onFriendsLoaded. If the request throws, the response keeps its initial value and is still
 * delivered.
 */
package com.lormelix.fluffybirdsfreenew;

import java.io.IOException;
import java.net.MalformedURLException;

final class FriendsLoader extends Thread {
  final Fluffy activity;

  FriendsLoader(Fluffy fluffy) {
    super();
    this.activity = fluffy;
  }

  public final void run() {
    String response="";
    try {
      response = activity.facebookSession.request("me/friends");
    }
    catch(MalformedURLException e) { }
    catch(IOException e) { }
    activity.onFriendsLoaded(response);
  }
}
