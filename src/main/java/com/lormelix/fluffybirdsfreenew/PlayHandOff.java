package com.lormelix.fluffybirdsfreenew;

/**
 * Runs on the UI thread when the renderer hands a session over to the activity (onDrawFrame moves
 * the renderer to game state 2 and waits there). It gives the session back when it is done.
 */
final class PlayHandOff implements Runnable {
	private final GameRenderer renderer;

	PlayHandOff(GameRenderer renderer) {
		this.renderer = renderer;
	}

	public void run() {
		resume(renderer);
	}

	// Screen state 60 makes the next frame reload the textures and start the handed-over game
	// (flagK, savedLevel). The game state goes back to 0 last, so the GL thread sees screen state
	// 60 by the time it draws again.
	static void resume(GameRenderer renderer) {
		renderer.screenState = 60;
		renderer.gameState = 0;
	}
}
