package com.lormelix.fluffybirdsfreenew;

import android.content.Intent;

import com.lormelix.fluffybirdsfreenew.ads.YuMeAdView;

/**
 * Runs on the UI thread when the renderer hands a session over to the activity (onDrawFrame moves
 * the renderer to game state 2 and waits there, with the network up): the video ad plays first, and
 * the activity gives the session back through resume() when it comes to the front again.
 */
final class PlayHandOff implements Runnable {
	private final GameRenderer renderer;

	PlayHandOff(GameRenderer renderer) {
		this.renderer = renderer;
	}

	public void run() {
		// Opens the video ad over the game. The renderer keeps waiting in game state 2 until
		// resume() is called when the game activity comes to the front again.
		renderer.game.startActivity(new Intent(renderer.game, YuMeAdView.class));
	}

	// Screen state 60 makes the next frame reload the textures and start the handed-over game
	// (handOffMode, handOffLoadsSave). The game state goes back to 0 last, so the GL thread sees
	// screen state 60 by the time it draws again.
	static void resume(GameRenderer renderer) {
		renderer.screenState = 60;
		renderer.gameState = 0;
	}
}
