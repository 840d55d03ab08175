package com.lormelix.fluffybirdsfreenew;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

final class FriendNameFetcher extends Thread {
  final Fluffy activity;

  FriendNameFetcher(Fluffy fluffy) {
    super();
    this.activity = fluffy;
  }

  public final void run() {
    int i=0;
    while(i<activity.facebookUids.size()) {
      try {
        String response=activity.facebookSession.a("/"+(((String)(activity.facebookUids.elementAt(i)))));
        try {
          JSONObject personInfo=com.a.a.h.b(response);
          activity.gameState.labelTable[activity.gameState.scoresMode+3][i]=personInfo.getString("name");
        }
        catch(JSONException e){activity.reportFacebookError();}
        catch(com.a.a.e e) {
           activity.gameState.labelTable[activity.gameState.scoresMode+3][i]="Anon";
        }
      }
      catch(MalformedURLException e) {
        e.printStackTrace();
      }
      catch(IOException e) {
        e.printStackTrace();
        activity.gameState.labelTable[activity.gameState.scoresMode+3][i]="Anon";
      }
      ++i;
    }
    activity.requestState=0;
    activity.gameState.cancelFlag=true;
  }
}
