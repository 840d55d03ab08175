/*
 * A background thread that looks up a display name for each entry in the activity's facebookUids.
 * Each name is written into row scoresMode+3 of the renderer's labelTable, in the same column as
 * the uid's position. When the loop ends it resets requestState to 0 and sets cancelFlag on the
 * renderer.
 */
package com.lormelix.fluffybirdsfreenew;

import java.io.IOException;
import java.net.MalformedURLException;

import com.facebook.android.FacebookError;
import com.facebook.android.Util;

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
        // Makes one Graph request per uid, in order. Column i of the label row therefore always
        // belongs to uid i.
        String response=activity.facebookSession.request("/"+(((String)(activity.facebookUids.elementAt(i)))));
        try {
          JSONObject personInfo=Util.parseJson(response);
          // The row is chosen from scoresMode as it stands at this moment. If scoresMode changes
          // mid-loop, later names go to a different row.
          activity.renderer.labelTable[activity.renderer.scoresMode+3][i]=personInfo.getString("name");
        }
        catch(JSONException e){activity.reportFacebookError();}
        catch(FacebookError e) {
           activity.renderer.labelTable[activity.renderer.scoresMode+3][i]="Anon";
        }
      }
      catch(MalformedURLException e) {
        e.printStackTrace();
      }
      catch(IOException e) {
        e.printStackTrace();
        activity.renderer.labelTable[activity.renderer.scoresMode+3][i]="Anon";
      }
      ++i;
    }
    // Runs after every uid has been tried, whatever individual requests failed.
    activity.requestState=0;
    activity.renderer.cancelFlag=true;
  }
}
