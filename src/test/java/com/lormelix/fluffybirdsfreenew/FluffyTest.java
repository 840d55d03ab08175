package com.lormelix.fluffybirdsfreenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.View;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import standin.StandInService;

/** The game through the launcher activity, driven as the start command drives it. */
@RunWith(RobolectricTestRunner.class)
public class FluffyTest {

    /**
     * Class name looked up in play.started; tests count its occurrences to check the ad opened
     * exactly once.
     */
    private static final String AD = "com.lormelix.fluffybirdsfreenew.AppSavvyActivity";

    private Play play;
    private SensorManager sensors;
    /**
     * Built through ShadowSensor so it can be added to the shadowed SensorManager and named as the
     * source of the synthetic events sent in readings.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    /**
     * Running timestamp of synthetic sensor events; readings advances it, and the shake test seeds
     * it from elapsedRealtimeNanos so the stamps share the system clock.
     */
    private long sensorNanos;

    /** A device with an accelerometer. */
    @Before
    public void launch() throws Exception {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Added before the launch on the next line, so the sensor is already present when the
        // activity starts.
        shadowOf(sensors).addSensor(accelerometer);
        play = Play.launch(null);
    }

    @After
    public void clear() {
        play.service.clear();
    }

    private void waitFor(int screen) {
        // Fails with the wanted screen and the current screenState in the message if play.until,
        // given a limit of 200, never sees play.settled(screen).
        assertTrue("screen " + screen + ", on " + play.renderer.screenState, play.until(() -> play.settled(screen), 200));
    }

    private void startGame(int mode) {
        assertTrue(play.startGame(mode));
    }

    // Board types by position (7 columns, 6 rows); a position matches with two equal neighbours.
    private static int[] board() {
        int[] types = new int[42];
        for (int i = 0; i < 42; i++) {
            // Reads cellValues through gridCells, so index y * 7 + x of the result is row y,
            // column x as the board shows it.
            types[i] = GameRenderer.cellValues[GameRenderer.gridCells[i]];
        }
        return types;
    }

    private static boolean matches(int[] t) {
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 7; x++) {
                int v = t[y * 7 + x], same = 0;
                // Cells of 16 or more are never a match centre, and since v is below 16 they never
                // count as an equal neighbour either.
                if (v >= 16) {
                    continue;
                }
                same += x > 0 && t[y * 7 + x - 1] == v ? 1 : 0;
                same += x < 6 && t[y * 7 + x + 1] == v ? 1 : 0;
                same += y > 0 && t[y * 7 + x - 7] == v ? 1 : 0;
                same += y < 5 && t[y * 7 + x + 7] == v ? 1 : 0;
                // Two equal orthogonal neighbours make a match, so both a line of three centred
                // here and an L-shaped corner count.
                if (same >= 2) {
                    return true;
                }
            }
        }
        return false;
    }

    // The board after sliding line (rows 0-5, then columns 6-12) one cell by d; lines wrap round.
    private static int[] slid(int[] t, int line, int d) {
        int[] s = t.clone();
        for (int k = 0; k < (line < 6 ? 7 : 6); k++) {
            int to = line < 6 ? line * 7 + Math.floorMod(k + d, 7) : Math.floorMod(k + d, 6) * 7 + line - 6;
            s[to] = t[line < 6 ? line * 7 + k : k * 7 + line - 6];
        }
        return s;
    }

    private void slide(int line, int d) {
        // A row is grabbed at its column 3 (x 306) and a column at row 2 (y 133); the drag covers
        // one cell, 42 px across or 44 px down, in the direction of d.
        int x = 180 + 42 * (line < 6 ? 3 : line - 6), y = 45 + 44 * (line < 6 ? line : 2);
        play.drag(x, y, line < 6 ? x + 42 * d : x, line < 6 ? y : y + 44 * d);
    }

    /** Casual and relaxation: one slide that makes a match. */
    private void slideToMatch() {
        int[] t = board();
        // Tries the 13 lines in order, each first by -1 then by +1, and performs the first slide
        // that yields a match; the board goes into the error if none does.
        for (int line = 0; line < 13; line++) {
            for (int d = -1; d <= 1; d += 2) {
                if (matches(slid(t, line, d))) {
                    slide(line, d);
                    return;
                }
            }
        }
        throw new AssertionError("no slide makes a match: " + Arrays.toString(t));
    }

    /** Puzzle: the slides (found breadth-first, at most three) that bring the board to the level's goal. */
    private void solvePuzzle() {
        // The board must equal the level layout cell for cell to count as solved.
        int[] goal = GameRenderer.levelLayouts[GameRenderer.currentIndex];
        java.util.Map<String, int[]> seen = new java.util.HashMap<>();
        java.util.ArrayDeque<int[]> queue = new java.util.ArrayDeque<>();
        int[] start = board();
        // Maps each board's text to the (line, d) pairs that reach it; putIfAbsent keeps the first
        // path found, which breadth-first order makes a shortest one.
        seen.put(Arrays.toString(start), new int[0]);
        queue.add(start);
        while (!queue.isEmpty()) {
            int[] t = queue.poll();
            int[] path = seen.get(Arrays.toString(t));
            if (Arrays.equals(t, goal)) {
                for (int i = 0; i < path.length; i += 2) {
                    slide(path[i], path[i + 1]);
                    // Gives each slide 30 frames before the next drag starts.
                    play.frames(30);
                }
                return;
            }
            // Two ints per move, so boards three moves deep are not expanded, though they are
            // still checked against the goal when taken off the queue.
            for (int line = 0; line < 13 && path.length < 6; line++) {
                for (int d = -1; d <= 1; d += 2) {
                    int[] next = slid(t, line, d);
                    if (seen.putIfAbsent(Arrays.toString(next), append(path, line, d)) == null) {
                        queue.add(next);
                    }
                }
            }
        }
        throw new AssertionError("puzzle not solved in three slides");
    }

    private static int[] append(int[] path, int line, int d) {
        // Returns a fresh array, so paths already stored in seen are never changed.
        int[] out = Arrays.copyOf(path, path.length + 2);
        out[path.length] = line;
        out[path.length + 1] = d;
        return out;
    }

    @Test
    public void logoAndLoadingLeadToTheMainMenuWithArtSoundAndPromo() {
        play.frame();
        assertEquals(46, play.renderer.screenState);
        assertTrue(play.drawn.contains(61));
        play.toMenu();
        assertEquals(4, play.renderer.screenState);
        assertTrue(play.drawn.containsAll(Arrays.asList(558, 501, 503, 505, 507)));
        assertEquals(1f, play.recorder.alpha(503), 0f);
        assertEquals(128, play.renderer.spriteWidths[501]);
        assertTrue(play.activity.theme.isPlaying());
        // The native promo overlay is up over the menu; its entry opens the store's search.
        assertEquals(View.VISIBLE, play.activity.promoOverlay.getVisibility());
        // Clicking the overlay's first child must start an ACTION_VIEW whose data is a market
        // search URI.
        play.activity.promoOverlay.getChildAt(0).performClick();
        Intent store = shadowOf(play.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://search?q="));
    }

    /** Accelerometer readings 20 ms apart, stamped as Android stamps them (nanoseconds). */
    private void readings(int count, float x, float y) {
        for (int i = 0; i < count; i++) {
            // Each reading lies 20,000,000 ns after the last, so the 60 readings at rest span 1.2
            // s.
            sensorNanos += 20000000L;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {x, y, 9.8f}).setTimestamp(sensorNanos).build());
        }
    }

    @Test
    public void aShakeOnTheMenuOpensTheAdAndASlightTiltNothing() {
        play.toMenu();
        sensorNanos = SystemClock.elapsedRealtimeNanos();
        // at rest for over a second, then a slight tilt
        readings(60, 0, 0);
        readings(1, 0.1f, 0);
        play.frame();
        assertFalse(play.started.contains(AD));
        // one shake: the second jolt comes within the second after the first
        readings(1, 14, 12);
        readings(1, -14, -12);
        play.frame();
        // Exactly one ad start is expected for the single shake.
        assertEquals(1, java.util.Collections.frequency(play.started, AD));
    }

    @Test
    public void eachModePlaysAMatchThatScoresAndItsEventsAreSent() throws Exception {
        play.toMenu();
        // Runs modes 0 to 2 in turn; after each scoring move, back pauses (screen 18) and the tap
        // at (240, 250) returns to the menu (screen 4), so the next mode starts from the menu.
        for (int mode = 0; mode < 3; mode++) {
            startGame(mode);
            assertEquals(mode, play.renderer.gameMode);
            int before = play.renderer.score;
            if (mode == 2) {
                solvePuzzle();
            } else {
                slideToMatch();
            }
            // Waits up to a limit of 120 for the score to pass its value from before the move.
            assertTrue("mode " + mode, play.until(() -> play.renderer.score > before, 120));
            assertFalse(play.sounds.isEmpty());
            play.step("back");
            waitFor(18);
            play.tap(240, 250);
            waitFor(4);
        }
        // Pauses and resumes the controller before the recorded tracker requests are awaited;
        // their bodies are joined and must hold the casual play event.
        play.controller.pause().resume();
        String events = "";
        for (StandInService.Request request : play.service.await("/mobile-tracker/rest/", 1, 10000)) {
            events += request.bodyText();
        }
        assertTrue(events, events.contains("\"action\":\"play\", \"parameter\":\"casual\""));
    }

    @Test
    public void pauseAndContinue() throws Exception {
        play.toMenu();
        startGame(0);
        play.step("back");
        waitFor(18);
        assertTrue(play.drawn.containsAll(Arrays.asList(513, 521, 519, 523)));
        play.tap(240, 100);
        waitFor(3);
    }

    @Test
    public void optionsSlidersSetMusicAndSoundVolumes() {
        play.toMenu();
        play.tap(130, 273);
        waitFor(7);
        // Knob positions are the renderer's offsets plus 244; dragging music to x 276 must give
        // volume 0.25, both in the activity and on the theme player, and sound to x 340 must give
        // 0.75.
        int knob = play.renderer.musicKnobX + 244;
        play.drag(knob, 113, 276, 113);
        assertEquals(0.25f, play.activity.musicVolume, 0.01f);
        ShadowMediaPlayer theme = shadowOf(play.activity.theme);
        assertEquals(0.25f, theme.getLeftVolume(), 0.01f);
        knob = play.renderer.soundKnobX + 244;
        play.drag(knob, 163, 340, 163);
        assertEquals(0.75f, play.activity.soundVolume, 0.01f);
    }

    @Test
    public void aGameLeftMidwayIsOfferedAgainAfterARestart() throws Exception {
        play.toMenu();
        startGame(0);
        slideToMatch();
        play.frames(60);
        play.step("back");
        waitFor(18);
        play.tap(240, 250);
        waitFor(4);
        // After the restart, play (238, 189) leads to the mode carousel (48), and its centre tap
        // must lead to screen 21 because the casual round was left midway.
        play.restart();
        play.toMenu();
        play.tap(238, 189);
        waitFor(48);
        play.tap(240, 180);
        waitFor(21);
    }

    @Test
    public void exitConfirmFinishesTheActivity() throws Exception {
        play.toMenu();
        play.step("back");
        assertFalse(play.activity.isFinishing());
        play.tap(160, 220);
        // The condition is never true, so this just runs for the whole limit of 60 before
        // finishing is checked.
        play.until(() -> false, 60);
        assertTrue(play.activity.isFinishing());
    }

    @Test
    public void unreadableSaveDataIsNoSave() throws Exception {
        // A ten-byte save file must be rejected; then a save with byte 1999 set to 7 is written,
        // the buffer is reset to 0, and loading must bring the 7 back.
        FileOutputStream out = play.activity.openFileOutput(Fluffy.SAVE_FILE, 0);
        out.write(new byte[10]);
        out.close();
        assertFalse(play.activity.loadSaveData());
        play.activity.renderer.saveBuffer[1999] = 7;
        play.activity.saveToStorage();
        play.activity.renderer.saveBuffer[1999] = 0;
        assertTrue(play.activity.loadSaveData());
        assertEquals(7, play.activity.renderer.saveBuffer[1999]);
    }

    @Test
    public void theAdOpensOnceWhenTheGameIsOver() {
        play.toMenu();
        startGame(0);
        // Two seconds are left on the casual clock.
        play.renderer.secondsLeft = 2;
        // With 2 seconds left, 300 frames run well past the clock's end; the ad must have started
        // once and sprite 534 been drawn.
        play.frames(300);
        assertEquals(1, java.util.Collections.frequency(play.started, AD));
        // The display ad the ad server answered shows in the SDK's web view.
        assertTrue(play.started.contains("com.miveto.sdk.webview.ASVFSWebView"));
        assertTrue(play.drawn.contains(534));
    }

    @Test
    public void fromTheFourthGameOnTheVideoAdPlaysFirstAndThenTheGame() throws Exception {
        play.toMenu();
        // Three games have been started: the renderer hands the next one to the video ad.
        play.renderer.introTicks = 3;
        startGame(0);
        assertTrue(play.started.contains("com.lormelix.fluffybirdsfreenew.ads.YuMeAdView"));
        // The video ad asks for its playlist exactly once while the game is started.
        assertEquals(1, play.service.requests("/videoad/dynamic_preroll_playlist.xml").size());
        assertEquals(0, play.renderer.gameState);
        slideToMatch();
        assertTrue(play.renderer.score > 0);

        // With no playlist the ad ends at once and the game starts all the same.
        standin.VideoAdHandler.INSTANCE.setStatus(500);
        play.step("back");
        waitFor(18);
        play.tap(240, 250);
        waitFor(4);
        play.started.clear();
        startGame(2);
        standin.VideoAdHandler.INSTANCE.setStatus(200);
        assertTrue(play.started.contains("com.lormelix.fluffybirdsfreenew.ads.YuMeAdView"));
        assertEquals(0, play.renderer.gameState);
    }

    @Test
    public void theRatePromptComesEveryFifthGameFromThe15thUntilRateNow() {
        play.toMenu();
        // At playCount 14, play must show the prompt (screen 52); cancel goes on to the modes, and
        // (27, 297) back to the menu.
        play.renderer.playCount = 14;
        play.tap(238, 189);
        waitFor(52);
        // its text has line breaks and blank lines
        assertTrue(play.drawn.containsAll(Arrays.asList(538, 664)));
        play.tap(240, 260); // cancel: on to the modes
        waitFor(48);
        play.tap(27, 297);
        waitFor(4);
        // At 19 the prompt shows again; rate now must store 100 in saveBuffer[7], after which play
        // goes straight to the modes.
        play.renderer.playCount = 19;
        play.tap(238, 189);
        waitFor(52);
        play.tap(240, 206); // rate now: back to the menu, and never again
        waitFor(4);
        assertEquals(100, play.activity.renderer.saveBuffer[7]);
        play.tap(238, 189);
        waitFor(48);
    }

    /** Taps the name keyboard's key for code (0 is A; 99 deletes, 100 confirms). */
    private void key(int code) {
        int i = 0;
        // Finds the key whose keyMap entry is code; the tap lands at that key's centre, the
        // keyboard origin plus the key's position plus half its size.
        while (GameRenderer.keyMap[i] != code) {
            i++;
        }
        play.tap(GameRenderer.keyboardX + GameRenderer.keyPosX[i] + GameRenderer.keyWidths[i] / 2,
                GameRenderer.keyboardY + GameRenderer.keyPosY[i] + GameRenderer.keyHeights[i] / 2);
    }

    @Test
    public void aHighScoreIsNamedOnTheKeyboardAtTheGameOverMenu() {
        play.toMenu();
        // between the table's 780 and 640: the third row
        assertTrue(play.casualGameOver(700));
        // From game over this tap leads to name entry (19); B, C, delete, A, confirm must store
        // "BA" with 700 in row 2, pushing 640 down to row 3.
        play.tap(120, 290);
        waitFor(19);
        key(1);
        key(2);
        key(99);
        key(0);
        key(100);
        waitFor(10);
        assertEquals("BA", play.renderer.labelTable[0][2]);
        assertEquals(700, play.renderer.playerScores[0][2]);
        assertEquals(640, play.renderer.playerScores[0][3]);

        // A score below the table's last goes straight to the menu.
        play.tap(27, 297);
        waitFor(4);
        // A score of 10 is below the table's last, so the same tap must lead to the menu (4)
        // without name entry.
        assertTrue(play.casualGameOver(10));
        play.tap(120, 290);
        waitFor(4);
    }

    @Test
    public void confirmingAnEmptyNameAddsNothingToIt() {
        play.toMenu();
        assertTrue(play.casualGameOver(700));
        play.tap(120, 290);
        waitFor(19);
        // Confirming with no letters typed must leave the entry open, so B then confirm stores
        // just "B".
        key(100);
        key(1);
        key(100);
        waitFor(10);
        assertEquals("B", play.renderer.labelTable[0][2]);
    }

    @Test
    public void aNameTypedAfterARelaunchStartsEmpty() {
        GameRenderer.textLength = 2;  // the length of a name typed in the process's last activity
        play.restart();
        play.toMenu();
        assertTrue(play.casualGameOver(700));
        play.tap(120, 290);
        waitFor(19);
        key(0);
        key(100);
        waitFor(10);
        // Typing only A must store "A", so the relaunch must have set the shared textLength back.
        assertEquals("A", play.renderer.labelTable[0][2]);
    }

    /** Menu -> awards: whether award 0 (sprite 487) shows unlocked and award 1 (488) locked. */
    private boolean firstAwardMarked() {
        play.tap(330, 273);
        waitFor(50);
        // Award 0 must draw at full alpha and award 1 below it.
        return play.recorder.alpha(487) == 1f && play.recorder.alpha(488) < 1f;
    }

    @Test
    public void theFirstGameAfterALaunchShowsNoAwardBanner() {
        play.toMenu();
        startGame(0);
        // Sprite 497, the award banner, must not be drawn in the first game.
        assertFalse(play.drawn.contains(497));
    }

    @Test
    public void anAwardEarnedInPlayShowsItsBannerAndStaysMarkedAfterARestart() {
        play.toMenu();
        // the tenth game played
        play.renderer.gamesFinished = 9;
        assertTrue(play.casualGameOver(10));
        assertTrue(play.drawn.containsAll(Arrays.asList(497, 487)));
        play.tap(120, 290);
        waitFor(4);
        assertTrue(firstAwardMarked());
        // a new process reads the awards from the save data
        GameRenderer.achievementUnlocked[0] = 0;
        play.restart();
        play.toMenu();
        assertTrue(firstAwardMarked());
    }
}
