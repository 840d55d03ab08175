/*
 * Builds a feed post from fixed name, link and message strings plus a caption holding the
 * renderer's current score, and sends it on its own thread as a POST to "/me/feed" through
 * game.facebookSession. Any IOException from the request is passed on to game.reportFacebookError.
 */
package com.lormelix.fluffybirdsfreenew;

import android.os.Bundle;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class FacebookPostThread extends Thread {

	final Fluffy game;

	FacebookPostThread(Fluffy game) {
		this.game = game;
	}

	public final void run() {
		Bundle params = new Bundle();

		String title = "Jungle Jewels for Android";
		
		params.putString("name", title);

		params.putString("link",
				"http://social.example/game-page");

		String str = "I just scored " + game.renderer.score + " points playing Classic Mode.";
		params.putString("caption", str);

		str = "Jungle Jewels is an awesome game available on the Android Marketplace. Check it out!";
		
		params.putString("message", str);

		try {
			String response = game.facebookSession
					.request("/me/feed", params, "POST");
			Log.v("FB Post response", response);

		} catch (FileNotFoundException e) {
			game.reportFacebookError();
		} catch (MalformedURLException e) {
			game.reportFacebookError();
		} catch (IOException e) {
			game.reportFacebookError();
		}
		// Runs after both a logged response and a reported error, so requestState goes back to 0
		// either way.
		game.requestState = 0;

	}


}
