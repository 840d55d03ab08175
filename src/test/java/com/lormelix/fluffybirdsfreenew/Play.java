package com.lormelix.fluffybirdsfreenew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import standin.RecordingGL;
import standin.StandInService;

/**
 * Runs the game in Robolectric: launches the launcher activity, plays the GL thread's part with a
 * recording GL10 and the touch screen's part from a script, and prints what the screen shows after
 * each step. Start: see README.md. Script lines: "tap x y", "drag x1 y1 x2 y2", "frames n", "back",
 * "restart", "activity NAME" (x, y in the 480x320 design space), "#" comments.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    /** The GL surface: twice the design space, so touch goes through the activity's mapping. */
    static final int WIDTH = 960, HEIGHT = 640;

    ActivityController<com.lormelix.fluffybirdsfree.Fluffy> controller;
    Fluffy activity;
    GameRenderer renderer;
    RecordingGL recorder;
    StandInService service;
    List<Integer> drawn = new ArrayList<>();
    List<Integer> sounds = new ArrayList<>();
    final List<String> started = new ArrayList<>();
    PrintStream out;

    @Test
    public void run() throws Exception {
        String file = System.getProperty("play.script");
        String steps = System.getProperty("play.steps", "");
        List<String> lines = file != null && !file.isEmpty() ? Files.readAllLines(Paths.get(file))
                : Arrays.asList(steps.split("[;\n]"));
        Play play = launch(System.out);
        for (String line : lines) {
            play.step(line);
        }
    }

    static Play launch(PrintStream out) throws Exception {
        Play play = new Play();
        play.out = out;
        play.service = StandInService.start();
        // A new process: the renderer's static fade state, the analytics singletons and the sensor check start over.
        GameRenderer.fadeLevel = 255;
        GameRenderer.fadePhase = 1;
        GameRenderer.transitionTarget = 0;
        for (Class<?> type : new Class<?>[] {app.analytics.Tracker.class, EventTracker.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        java.lang.reflect.Field sensorAvailable = SensorHelper.class.getDeclaredField("available");
        sensorAvailable.setAccessible(true);
        sensorAvailable.set(null, null);
        // An hour's theme: the shadow player's looping doubles its pending events at each loop, so a short
        // one would fill the heap within a minute of play. Other media (the ad's video) run ten seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                source.equals(DataSource.toDataSource("android.resource://"
                        + RuntimeEnvironment.getApplication().getPackageName() + "/" + Fluffy.soundResources[0])) ? 3600000 : 10000, 0));
        // The window is the GL surface's size, so a tap lands on the views over it as on a device.
        RuntimeEnvironment.setQualifiers("w" + WIDTH + "dp-h" + HEIGHT + "dp");
        play.start();
        return play;
    }

    /** Creates the launcher activity and its GL surface. */
    void start() {
        controller = Robolectric.buildActivity(com.lormelix.fluffybirdsfree.Fluffy.class).setup();
        activity = controller.get();
        renderer = activity.renderer;
        recorder = new RecordingGL();
        renderer.onSurfaceCreated(recorder.gl, null);
        renderer.onSurfaceChanged(recorder.gl, WIDTH, HEIGHT);
    }

    /** One step of a script; prints the screen after it. */
    void step(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty() || w[0].startsWith("#")) {
            return;
        }
        switch (w[0]) {
            case "tap": tap(num(w[1]), num(w[2])); break;
            case "drag": drag(num(w[1]), num(w[2]), num(w[3]), num(w[4])); break;
            case "frames": frames(num(w[1])); break;
            case "back":
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                frames(1);
                break;
            case "restart": restart(); frames(1); break;
            case "activity": showActivity(w[1]); return;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
        print(line.trim());
    }

    static int num(String s) {
        return Integer.parseInt(s);
    }

    void print(String step) {
        if (out == null) {
            return;
        }
        View promo = activity.promoOverlay.getChildAt(0);
        out.printf("%-24s screen=%d mode=%d score=%d%s%s%s sounds=%s drawn=%s%n", step, renderer.screenState,
                renderer.gameMode, renderer.score, activity.isFinishing() ? " FINISHED" : "",
                activity.theme != null && activity.theme.isPlaying() ? " music" : "",
                activity.promoOverlay.getVisibility() == View.VISIBLE && promo instanceof TextView
                        ? " promo=\"" + ((TextView) promo).getText() + "\"" : "",
                sounds, new LinkedHashSet<>(drawn));
        for (String s : started) {
            out.println("  started " + s);
        }
        started.clear();
    }

    /** One GL frame and 16 ms of the UI thread's time. */
    void frame() {
        if (activity.isFinishing()) {
            return;
        }
        renderer.onDrawFrame(recorder.gl);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        drawn = recorder.takeDrawn();
        ShadowSoundPool pool = activity.soundPool == null ? null : shadowOf(activity.soundPool);
        for (int i = 1; pool != null && i < Fluffy.soundResources.length; i++) {
            if (pool.wasResourcePlayed(Fluffy.soundResources[i])) {
                sounds.add(i);
            }
        }
        if (pool != null) {
            pool.clearPlayed();
        }
        // Another activity (an ad) came up over the game: it runs until it ends, and the game resumes.
        // An intent for another app (the store) is only printed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() == null) {
            started.add(next.getAction() + " " + next.getDataString());
        } else if (next != null) {
            started.add(next.getComponent().getClassName());
            controller.pause().stop();
            runOver(next);
            controller.restart().start().resume();
        }
    }

    /** Runs an activity over the game, its surfaces made as a device makes them, for at most 30 s of its time. */
    void runOver(Intent intent) {
        ActivityController<? extends Activity> over;
        try {
            over = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            return;
        }
        Activity shown = over.get();
        if (shown instanceof SurfaceHolder.Callback) {
            for (SurfaceView surface : surfaces(shown.getWindow().getDecorView(), new ArrayList<>())) {
                ((SurfaceHolder.Callback) shown).surfaceCreated(surface.getHolder());
            }
        }
        for (int i = 0; i < 300 && !shown.isFinishing(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent inner = shadowOf(shown).getNextStartedActivity();
            if (inner != null && inner.getComponent() != null) {
                started.add(inner.getComponent().getClassName());
                runOver(inner);
            }
        }
        if (out != null) {
            out.println("  " + intent.getComponent().getShortClassName() + (shown.isFinishing() ? " ended" : " closed"));
        }
        over.pause().stop().destroy();
    }

    static List<SurfaceView> surfaces(View view, List<SurfaceView> found) {
        if (view instanceof SurfaceView) {
            found.add((SurfaceView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfaces(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    void frames(int n) {
        sounds = new ArrayList<>();
        for (int i = 0; i < n && !activity.isFinishing(); i++) {
            frame();
        }
    }

    void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x * WIDTH / 480f, y * HEIGHT / 320f, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    void tap(int x, int y) {
        sounds = new ArrayList<>();
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    void drag(int x1, int y1, int x2, int y2) {
        sounds = new ArrayList<>();
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frame();
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
            frame();
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frame();
    }

    /** Frames until the condition holds, at most max; whether it held. */
    boolean until(BooleanSupplier condition, int max) {
        for (int i = 0; i < max && !condition.getAsBoolean() && !activity.isFinishing(); i++) {
            frame();
        }
        return condition.getAsBoolean();
    }

    /** From launch: waits through the logo and the loading, then taps on to the main menu. */
    void toMenu() {
        until(() -> renderer.screenState == 1 && drawn.contains(692), 600);
        tap(240, 160);
        until(() -> renderer.screenState == 4 && renderer.fadeLevel == 0, 100);
    }

    /** Whether the screen is up, with no fade or slide running. */
    boolean settled(int screen) {
        return renderer.screenState == screen && renderer.fadeLevel == 0 && renderer.nextScreen == -1 && renderer.slideX == 0;
    }

    /** Menu -> Play -> the mode carousel turned to mode -> a game on screen 3; whether it started. */
    boolean startGame(int mode) {
        tap(238, 189);
        until(() -> settled(48), 200);
        while (renderer.gameMode != mode) {
            tap(368, 180);
            until(() -> renderer.modeSwipe == 0, 60);
        }
        tap(240, 180);
        until(() -> renderer.screenState != 48 && renderer.fadeLevel == 0 && renderer.nextScreen == -1, 200);
        if (renderer.screenState == 49) {
            tap(240, 180);
        } else if (renderer.screenState == 5) {
            tap(238, 298);
        }
        boolean started = until(() -> settled(3), 200);
        frames(40);
        return started;
    }

    /** From the menu, a casual game run out with two seconds left on its clock; it ends on score. */
    boolean casualGameOver(int score) {
        boolean started = startGame(0);
        renderer.secondsLeft = 2;
        boolean over = until(() -> renderer.gameOver > 0, 300);
        renderer.score = score;
        frames(60);
        return started && over;
    }

    /** The activity goes away and a new one starts, as after the process is ended. */
    void restart() {
        controller.pause().stop().destroy();
        start();
    }

    /**
     * Starts another activity of the manifest by name (a full class name, or one under
     * com.lormelix.fluffybirdsfreenew) and prints its visible views and texts.
     */
    void showActivity(String name) throws Exception {
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException notFull) {
            try {
                type = Class.forName("com.lormelix.fluffybirdsfreenew." + name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                out.println("activity " + name + ": not in this build");
                return;
            }
        }
        name = type.getName();
        Activity other = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        out.println("activity " + name + (other.isFinishing() ? " (finishing)" : ""));
        printViews(other.getWindow().getDecorView(), "  ");
    }

    void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
