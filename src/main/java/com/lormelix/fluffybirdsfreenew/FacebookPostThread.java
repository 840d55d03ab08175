package com.lormelix.fluffybirdsfreenew;

import android.os.Bundle;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class FacebookPostThread extends Thread {

	final Fluffy game;

	FacebookPostThread(Fluffy run) {
		game = run;
	}

	public final void run() {
		Bundle localBundle = new Bundle();

		String title = "Jungle Jewels for Android";
		
		localBundle.putString("name", title);

		localBundle.putString("link",
				"http://social.example/game-page");

		String str = "I just scored " + game.renderer.score + " points playing Classic Mode.";
		localBundle.putString("caption", str);

		str = "Jungle Jewels is an awesome game available on the Android Marketplace. Check it out!";
		
		localBundle.putString("message", str);

		try {
			String r = game.facebookSession
					.request("/me/feed", localBundle, "POST");
			Log.v("FB Post response", r);

		} catch (FileNotFoundException e) {
			game.reportFacebookError();
		} catch (MalformedURLException e) {
			game.reportFacebookError();
		} catch (IOException e) {
			game.reportFacebookError();
		}
		game.requestState = 0;

	}


}
