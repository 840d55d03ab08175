package com.lormelix.fluffybirdsfreenew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import app.analytics.Tracker;

import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import com.sdk.tracking.report.DownloadReporter;

import com.lormelix.fluffybirdsfree.R;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

// The game's activity: holds the GL view and its renderer, feeds it touch, art, sound and save
// data, and shows the native promo overlay over the menu.
public class Fluffy extends Activity {
	/**
	 * The application context, set in onCreate and null before it.
	 */
	private static Context context;

	// First sprite of the glyphs (sprite 64 + c - 32 is character c) and of the score digits.
	static final int GLYPH_SPRITES = 64;
	static final int DIGIT_SPRITES = 6;
	// The cross-promo entries of UiStrings.texts that screen 51 and the overlay offer.
	static final int PROMO_TEXTS = 109;
	static final String SAVE_FILE = "savegame";
	// Images that the logo (46) and loading (1) screens draw before the menu images are loaded.
	static final int[] loadingSprites = {194, 61, 59, 500, 564, 483, 625, 626, 627, 36, 692, 693};

	GameRenderer renderer;
	GLSurfaceView view;
	Handler gameHandler;
	SponsorPayListener offerWallListener;
	volatile int requestState;
	boolean useIpad4Art;
	volatile boolean networkAtGameStart;
	volatile int handOffMode;
	volatile int handOffLoadsSave;
	volatile boolean loading;
	volatile boolean touchDown;

	// sprite index -> asset file, from assets/sprites.txt
	String[] spriteFiles;
	/**
	 * One flag per sprite index, 0 to 699.
	 */
	boolean[] loadedSprites = new boolean[700];
	FrameLayout promoOverlay;
	int promoIndex = -1;
	SoundPool soundPool;
	/**
	 * Indexed by sound id. Slot 0 stays unused because the theme plays on a MediaPlayer.
	 */
	int[] soundIds = new int[16];
	MediaPlayer theme;
	boolean themePaused;
	float musicVolume = 1.0F;
	float soundVolume = 1.0F;
	/**
	 * Uptime of the last openAppSavvy call; 0 until the first game-over run.
	 */
	long lastAppSavvy;
	int downX, downY;

	final AdCallback shakeCallback = new AdCallback() {
		public void onAdEvent() {
			startAdActivity();
		}
	};

	public static Context getContext() {
		return context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context rather than the activity, so the static field does not keep this
		// activity alive.
		context = getApplicationContext();
		Tracker.init(getApplicationContext(), getPackageName());
		// The install is reported once; the reporter's marker file keeps later starts quiet.
		new Thread(new Runnable() {
			public void run() {
				DownloadReporter.reportDownload(Fluffy.this, getString(R.string.sponsormob_publisher_id));
			}
		}).start();
		offerWallListener = new SponsorPayListener(this);
		gameHandler = new ActionHandler(this);
		renderer = new GameRenderer();
		// The renderer's GL thread waits until game is set.
		renderer.game = this;
		// The last run's scores, settings, awards and games left mid-way (or a first save).
		renderer.restoreState();
		view = new GLSurfaceView(this);
		view.setRenderer(renderer);
		promoOverlay = new FrameLayout(this);
		promoOverlay.setVisibility(View.GONE);
		FrameLayout root = new FrameLayout(this);
		root.addView(view);
		root.addView(promoOverlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.onResume();
		// Shake listening runs only while in front; onPause stops it.
		if (SensorHelper.isSensorAvailable()) {
			SensorHelper.start(shakeCallback);
		}
		// Back from the video ad that the renderer handed play to: play goes on.
		if (renderer.gameState == 2) {
			PlayHandOff.resume(renderer);
		}
		// Resumes only a theme that onPause paused; one stopped by stopTheme stays stopped.
		if (themePaused) {
			themePaused = false;
			theme.start();
		}
		// No frames are drawn while the ad is over the game: back from it, the game-over run goes on.
		if (lastAppSavvy != 0) {
			lastAppSavvy = SystemClock.uptimeMillis();
		}
		Tracker.getInstance().flush();
	}

	@Override
	protected void onPause() {
		super.onPause();
		view.onPause();
		SensorHelper.stop();
		// theme is null until loadSounds runs.
		if (theme != null && theme.isPlaying()) {
			theme.pause();
			themePaused = true;
		}
		Tracker.getInstance().persist();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (soundPool != null) {
			soundPool.release();
		}
		if (theme != null) {
			theme.release();
		}
	}

	// Back asks the renderer for its pause (in play) or exit (elsewhere) overlay.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed, so it never finishes the activity.
			renderer.isPaused = true;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Touch in the renderer's 480x320 design space: while a finger is down its press point is the
	// tap (pressX, pressY) and its current point currentTouchX/currentTouchY; the release gives
	// touchX/touchY and the drag since the press in dragDx/dragDy.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		GameRenderer r = renderer;
		// x drops the letterbox offset before scaling, and y is only scaled. With offset 80 and
		// inverseScaleX 0.5, a touch at x 400 gives 160.
		int x = (int) ((event.getX() - r.letterboxOffsetX) * r.inverseScaleX);
		int y = (int) (event.getY() * r.inverseScaleY);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			r.dragDx = 0;
			r.dragDy = 0;
			r.pressX = x;
			r.pressY = y;
			r.currentTouchX[0] = x;
			r.currentTouchY[0] = y;
			// Only the first pointer is followed. Extra fingers reach the default case and are not
			// handled.
			r.activeTouch = event.getPointerId(0);
			touchDown = true;
			break;
		case MotionEvent.ACTION_MOVE:
			r.currentTouchX[0] = x;
			r.currentTouchY[0] = y;
			r.dragDx = x - downX;
			r.dragDy = y - downY;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// -1 marks that no finger is down.
			r.pressX = -1;
			r.pressY = -1;
			r.dragDx = x - downX;
			r.dragDy = y - downY;
			r.touchX = x;
			r.touchY = y;
			r.currentTouchX[0] = -1;
			r.currentTouchY[0] = -1;
			r.activeTouch = -1;
			touchDown = false;
			break;
		default:
			return false;
		}
		return true;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, so the answer is false.
		return info != null && info.isConnected();
	}

	// ---- online scores and social sharing ----

	// requestState: 0 idle, 6 the "not available" notice; busy while signing in and while the
	// score goes out and the friends' scores come in.
	static final int REQUEST_SIGN_IN = 1;
	static final int REQUEST_SCORES = 2;

	Facebook facebookSession = new Facebook();
	final PermissionHandler permissionHandler = new PermissionHandler(this);
	// the player's id at the social service, once signed in (ProfileLoader)
	volatile String playerId;
	// the friends with a score in the list, best first (FriendNameFetcher names them)
	java.util.Vector facebookUids = new java.util.Vector();

	// Sends the player's best score for the mode on screen (renderer.score, renderer.scoresMode) to
	// the score service, posts it to the feed and loads the friends' scores; signs in first.
	public void submitHighScore() {
		if (!isNetworkAvailable()) {
			reportFacebookError();
			return;
		}
		// Without a player id this only signs in. The score goes out after the profile loads.
		if (playerId == null) {
			requestState = REQUEST_SIGN_IN;
			permissionHandler.sendEmptyMessage(0);
			return;
		}
		requestState = REQUEST_SCORES;
		final UidScoreRequest request = new UidScoreRequest(playerId, GameMode.fromNumber(renderer.scoresMode),
				renderer.score);
		new Thread() {
			public void run() {
				try {
					// The answer body is not read, only closed. An error status throws and shows
					// the notice.
					callScoreService(SaveScoreRequest.getDefaultInstance().getPath(), request).close();
				} catch (IOException e) {
					reportFacebookError();
					return;
				}
				// the post runs on this thread, so the friends' list loads after it
				new FacebookPostThread(Fluffy.this).run();
				new FriendsLoader(Fluffy.this).start();
			}
		}.start();
	}

	// FriendsLoader's answer ("" when it failed): asks the score service for the friends' best
	// scores in the mode and fills the list, then FriendNameFetcher names the rows.
	void onFriendsLoaded(String response) {
		int mode = renderer.scoresMode;
		try {
			org.json.JSONArray friends = Util.parseJson(response).getJSONArray("data");
			java.util.ArrayList<String> uids = new java.util.ArrayList<String>();
			for (int i = 0; i < friends.length(); i++) {
				uids.add(friends.getJSONObject(i).getString("id"));
			}
			ScoreQuery query = ScoreQuery.newBuilder().setMode(GameMode.fromNumber(mode)).addAllUids(uids).build();
			InputStream in = callScoreService(GetHighScoresRequest.getDefaultInstance().getPath(), query);
			java.util.List entries;
			try {
				entries = HighScoreResponse.parseFrom(in).getEntries();
			} finally {
				in.close();
			}
			facebookUids.clear();
			// At most 10 rows; later entries are dropped. The mode's row is playerScores[mode +
			// 3].
			for (int i = 0; i < entries.size() && i < 10; i++) {
				ScoreRecord record = (ScoreRecord) entries.get(i);
				facebookUids.add(record.getUid());
				renderer.playerScores[mode + 3][i] = Integer.parseInt(record.getScore());
			}
			// The number of rows filled goes into currentScore.
			renderer.currentScore = facebookUids.size();
			renderer.flashTimer = 1;
			new FriendNameFetcher(this).start();
		} catch (org.json.JSONException e) {
			reportFacebookError();
		} catch (FacebookError e) {
			reportFacebookError();
		} catch (IOException e) {
			reportFacebookError();
		}
	}

	// Posts a score message to a path of the score service (score_service_url) and returns the
	// answer; an error status throws.
	InputStream callScoreService(String path, com.google.a.cy message) throws IOException {
		java.net.URL url = new java.net.URL(getString(R.string.score_service_url) + path);
		java.net.HttpURLConnection connection = (java.net.HttpURLConnection) url.openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-protobuf");
		java.io.OutputStream out = connection.getOutputStream();
		try {
			message.a(out);
		} finally {
			out.close();
		}
		// getInputStream throws IOException for an error status. The caller must close the stream.
		return connection.getInputStream();
	}

	// SessionListener: signed in, so the profile (then the score) follows.
	void handleFacebookState() {
		new ProfileLoader(this).start();
	}

	// SessionListener: the player cancelled the sign-in.
	void resetRequestState() {
		requestState = 0;
		renderer.cancelFlag = true;
	}

	// SessionListener: the sign-in failed.
	void onSignInFailed() {
		reportFacebookError();
	}

	// The renderer shows the "not available" notice for requestState 6, then sets it back to 0.
	void reportFacebookError() {
		requestState = 6;
	}

	// ---- end of online scores ----

	// The puzzle renderer starts a new level: the results tracked so far go out.
	void onNewLevel() {
		Tracker.getInstance().flush();
	}

	// ---- promo overlay (UI thread, from ActionHandler) and the promo entries ----

	void showPromo() {
		// Cycles 0, 1, 2, starting at 0 because promoIndex starts at -1.
		promoIndex = (promoIndex + 1) % 3;
		promoOverlay.removeAllViews();
		Button button = new Button(this);
		// Uses entries PROMO_TEXTS to PROMO_TEXTS + 2 of UiStrings.texts.
		button.setText(UiStrings.texts[PROMO_TEXTS + promoIndex]);
		button.setMaxWidth(320);
		button.setOnClickListener(new ButtonClickListener(this, promoIndex));
		promoOverlay.addView(button);
		promoOverlay.setVisibility(View.VISIBLE);
	}

	void hidePromo() {
		promoOverlay.setVisibility(View.GONE);
	}

	// Opens the store's search for the promo entry the player chose (renderer.chosenIndex).
	void openPromo() {
		final String text = UiStrings.texts[PROMO_TEXTS + renderer.chosenIndex];
		runOnUiThread(new Runnable() {
			public void run() {
				// Encoded, so spaces and symbols in the text survive in the query.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(text)));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
				} catch (android.content.ActivityNotFoundException e) {
					// Without a store app nothing opens, and the game goes on.
					Log.v("Debug", "no store for promo");
				}
			}
		});
	}

	// drawGameOver calls this on every frame of the game-over animation: the ad opens on the
	// first call of a run, and a gap of a second of drawing starts a new run.
	void openAppSavvy() {
		long now = SystemClock.uptimeMillis();
		// With calls at 1000, 1016 and 1033 ms only the first opens the ad. A call at 2500 ms
		// comes after a gap over 1000, so it opens again. onResume moves lastAppSavvy to the
		// resume time, so the run still going is not taken as new.
		boolean first = lastAppSavvy == 0 || now - lastAppSavvy > 1000L;
		lastAppSavvy = now;
		if (first) {
			runOnUiThread(new Runnable() {
				public void run() {
					startAdActivity();
				}
			});
		}
	}

	void startAdActivity() {
		startActivity(new Intent(this, AppSavvyActivity.class));
	}

	// ---- art ----

	// The logo and loading screens' images and the glyph tables.
	void loadLoadingImages() {
		// The sprite list and the glyph tables must exist before any sprite loads.
		readSpriteList();
		makeGlyphTables();
		for (int i = 0; i < loadingSprites.length; i++) {
			loadSprite(loadingSprites[i]);
		}
		for (int i = 435; i < 487; i++) {
			loadSprite(i);
		}
		for (int i = 574; i < 630; i++) {
			loadSprite(i);
		}
	}

	// After the GL context is lost (loading is set): the logo and loading images again.
	void loadLogoImages() {
		readSpriteList();
		for (int i = 0; i < loadingSprites.length; i++) {
			loadSprite(loadingSprites[i]);
		}
	}

	// One image a call, the one at the renderer's loadIndex; while loading is set (a reload),
	// every image up to there.
	void loadMenuImages() {
		readSpriteList();
		if (loading) {
			// The textures went with the GL context, so every index up to loadIndex is loaded
			// again.
			for (int i = 0; i <= renderer.loadIndex && i < spriteFiles.length; i++) {
				loadSprite(i);
			}
		} else if (renderer.loadIndex < spriteFiles.length && !loadedSprites[renderer.loadIndex]) {
			loadSprite(renderer.loadIndex);
		}
	}

	void loadSprite(int index) {
		Bitmap bitmap = spriteImage(index);
		// A missing image leaves the flag unset, so loadMenuImages tries it again on a later call.
		if (bitmap == null) {
			return;
		}
		GameRenderer r = renderer;
		r.bitmaps[index] = bitmap;
		r.spriteWidths[index] = bitmap.getWidth();
		r.spriteHeights[index] = bitmap.getHeight();
		r.spriteHalved[index] = 0;
		r.loadTexture(index);
		loadedSprites[index] = true;
	}

	Bitmap spriteImage(int index) {
		// Glyph ranges win over the file table. Sprites 65 to 158 are characters 33 to 126; sprite
		// 97 gives 97 - 64 + 32 = 65, 'A'. Sprite 64 is read from the file table.
		if (index >= GLYPH_SPRITES + 1 && index < GLYPH_SPRITES + 95) {
			return glyph((char) (index - GLYPH_SPRITES + 32), glyphSize());
		}
		// Sprites 6 to 15 are the digits; sprite 9 gives '3'.
		if (index >= DIGIT_SPRITES && index < DIGIT_SPRITES + 10) {
			return glyph((char) ('0' + index - DIGIT_SPRITES), glyphSize());
		}
		String file = spriteFiles[index];
		if (file == null) {
			return null;
		}
		try {
			InputStream in = getAssets().open(file);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.v("Debug", "missing image " + file);
			return null;
		}
	}

	// assets/sprites.txt: "first last file" a line; later lines win.
	void readSpriteList() {
		// Read once; later calls reuse the table, even one left all null when the list could not
		// be read.
		if (spriteFiles != null) {
			return;
		}
		String[] files = new String[700];
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("sprites.txt")));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.trim().split("\\s+");
				// Comment lines and lines with fewer than three fields are skipped. Bounds must
				// lie within 0 to 699.
				if (parts.length < 3 || parts[0].startsWith("#")) {
					continue;
				}
				int first = Integer.parseInt(parts[0]);
				int last = Integer.parseInt(parts[1]);
				for (int i = first; i <= last; i++) {
					// For example, "100 103 x.png" points sprites 100 to 103 at one file.
					files[i] = parts[2];
				}
			}
			reader.close();
		} catch (IOException e) {
			Log.v("Debug", "no sprite list");
		}
		spriteFiles = files;
	}

	int glyphSize() {
		// 64-pixel glyphs with the large art, 32 otherwise.
		return useIpad4Art ? 64 : 32;
	}

	Paint glyphPaint(int size) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		// Text fills 80% of the cell; its baseline sits at 80% of the height.
		paint.setTextSize(size * 0.8F);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		return paint;
	}

	// A white glyph of the device font, centred in a size x size square; the renderer tints it.
	Bitmap glyph(char c, int size) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = glyphPaint(size);
		new Canvas(bitmap).drawText(String.valueOf(c), size / 2, size * 0.8F, paint);
		return bitmap;
	}

	// glyphAdvance holds two entries a character from ' ': its advance and its glyph width, at
	// the font size baseFontSize. The 32 control characters before ' ' (the '\n' of wrapped texts,
	// the '\0' of an empty line) read zero entries below glyphBase.
	void makeGlyphTables() {
		GameRenderer r = renderer;
		int size = glyphSize();
		Paint paint = glyphPaint(size);
		int[] advance = new int[(32 + 95) * 2];
		for (int c = 0; c < 95; c++) {
			// Character c's advance is at 64 + 2 * (c - 32), its width next to it: 'A' (65) is at
			// 130 and 131. An advance is at least 1.
			advance[64 + c * 2] = Math.max(1, Math.round(paint.measureText(String.valueOf((char) (c + 32)))));
			advance[64 + c * 2 + 1] = size;
		}
		r.glyphAdvance = advance;
		r.glyphBase = new int[] {64};
		r.fontScale = new float[] {1.0F};
		r.baseFontSize = size;
	}

	// ---- sound: id 0 is the theme loop, 1-15 effects ----

	static final int[] soundResources = {R.raw.theme, R.raw.sound01, R.raw.sound02, R.raw.sound03, R.raw.sound04,
			R.raw.sound05, R.raw.sound06, R.raw.sound07, R.raw.sound08, R.raw.sound09, R.raw.sound10, R.raw.sound11,
			R.raw.sound12, R.raw.sound13, R.raw.sound14, R.raw.sound15};

	void loadSounds() {
		if (soundPool == null) {
			// Up to 8 effects play at once.
			soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
			// Starts at 1 because id 0, the theme, plays on a looping MediaPlayer.
			for (int i = 1; i < soundResources.length; i++) {
				soundIds[i] = soundPool.load(this, soundResources[i], 1);
			}
		}
		if (theme == null) {
			// create returns null when the resource cannot be prepared; the game then runs without
			// music.
			theme = MediaPlayer.create(this, soundResources[0]);
			if (theme != null) {
				theme.setLooping(true);
			}
		}
	}

	// Music follows the first options slider (musicLevel), effects the second (soundLevel), 0-256.
	void setSoundVolume() {
		// 256 is full volume (1.0) and 128 is half. The effects volume takes hold at the next
		// playSound.
		musicVolume = renderer.musicLevel / 256.0F;
		soundVolume = renderer.soundLevel / 256.0F;
		if (theme != null) {
			theme.setVolume(musicVolume, musicVolume);
		}
	}

	void playSound(int id) {
		// Id 0 resumes the theme where it stands; stopTheme is what rewinds it.
		if (id == 0) {
			if (theme != null && !theme.isPlaying()) {
				theme.start();
			}
		} else if (soundPool != null && id > 0 && id < soundIds.length) {
			soundPool.play(soundIds[id], soundVolume, soundVolume, 1, 0, 1.0F);
		}
	}

	void stopTheme() {
		if (theme != null && theme.isPlaying()) {
			theme.pause();
			// Rewound so the next playSound(0) starts from the beginning.
			theme.seekTo(0);
		}
	}

	// ---- save data: the renderer's saveBuffer in a private file ----

	boolean loadSaveData() {
		File file = getFileStreamPath(SAVE_FILE);
		// No file means a first run; saveBuffer is left as it is.
		if (!file.exists()) {
			return false;
		}
		int[] buffer = renderer.saveBuffer;
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				// Reads exactly saveBuffer.length ints. A shorter file throws EOFException
				// partway, leaves the buffer partly overwritten and gives false.
				for (int i = 0; i < buffer.length; i++) {
					buffer[i] = in.readInt();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			Log.v("Debug", "save data unreadable");
			return false;
		}
	}

	void saveToStorage() {
		int[] buffer = renderer.saveBuffer;
		try {
			// Each save replaces the whole file, at 4 big-endian bytes per int.
			DataOutputStream out = new DataOutputStream(openFileOutput(SAVE_FILE, Context.MODE_PRIVATE));
			try {
				for (int i = 0; i < buffer.length; i++) {
					out.writeInt(buffer[i]);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.v("Debug", "save data not written");
		}
	}
}
