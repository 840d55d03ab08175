/*
 * Runs the YuMeAdView activity under Robolectric against a StandInService and checks what it
 * requests, plays and shows. setUp makes Robolectric's shadow MediaPlayer report every data source
 * as a 10-second video and records each player and source. Before opening the activity, tests set
 * the shared VideoAdHandler's status or fill, the service's offline flag or the network type. Each
 * test then pumps the main looper until the video plays or the activity finishes, and moves the
 * fake clock to reach the overlay, the timer and the video end.
 */
package com.lormelix.fluffybirdsfreenew.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import standin.StandInService;
import standin.VideoAdHandler;

@RunWith(RobolectricTestRunner.class)
public class YuMeAdViewTest {

    private static final String BASE = "http://playlist.videoads.example/videoad/";

    private final StandInService service = StandInService.start();
    private final List<MediaPlayer> players = new ArrayList<>();
    private final List<DataSource> sources = new ArrayList<>();

    @Before
    public void setUp() {
        // MediaInfo gives a duration of 10000 ms and no preparation delay, so each video is
        // prepared at once and ends 10 s of fake time after it starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            return new ShadowMediaPlayer.MediaInfo(10000, 0);
        });
        // Keeps every MediaPlayer the activity creates, so tests can read players.get(0); an empty
        // list means playback was never attempted.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        connect(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        // VideoAdHandler.INSTANCE is a static singleton, so a status or fill set by one test would
        // otherwise carry into the next.
        VideoAdHandler.INSTANCE.setStatus(200);
        VideoAdHandler.INSTANCE.setFill(true);
        service.setOffline(false);
        service.clear();
    }

    /** Makes a network of the given type (ConnectivityManager.TYPE_*) the device's active one. */
    private static void connect(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Starts YuMeAdView as the game does and gives it its surface. */
    private YuMeAdView open() {
        // setup() takes the activity through create, start and resume.
        YuMeAdView activity = Robolectric.buildActivity(YuMeAdView.class).setup().get();
        SurfaceView surface = (SurfaceView) activity.frameLayout.getChildAt(0);
        // Robolectric makes no real surface, so this holder callback never fires on its own and is
        // called by hand.
        activity.surfaceCreated(surface.getHolder());
        return activity;
    }

    /** Runs the UI thread until the video plays or the activity finishes. */
    private void awaitPlayingOrFinished(YuMeAdView activity) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s of real time: the sleep gives other threads time
        // to work, and idle runs what they posted to the main looper without moving the fake
        // clock. On timeout it returns quietly and the test's own asserts fail.
        for (int i = 0; i < 1000 && !activity.isFinishing() && !(players.size() > 0 && players.get(0).isPlaying()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void advance(long ms) {
        // idleFor moves the fake clock forward and runs every task due in that span, including the
        // shadow player's progress and completion, so seconds of video pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Walks the view tree depth first and collects views of type that are VISIBLE. A view that is
     * not VISIBLE is skipped with its whole subtree, so a visible child inside a hidden parent is
     * not found.
     */
    private static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /**
     * Picks out the overlay by its tag, which is the overlay image URL; null means it is absent,
     * or it or an ancestor is not visible.
     */
    private static ImageView overlay(YuMeAdView activity) {
        for (ImageView view : find(activity.frameLayout, ImageView.class, new ArrayList<>())) {
            if ((BASE + "media/overlay_preroll.png").equals(view.getTag())) {
                return view;
            }
        }
        return null;
    }

    /** Waits for the overlay image download and lets its result reach the UI thread. */
    private void awaitOverlayImage() throws InterruptedException {
        // Waits up to 5 s for exactly one request of the image. It then idles the looper for about
        // 1 s of real time (fifty rounds of 20 ms) so that work posted back from the download can
        // run.
        assertEquals(1, service.await("/videoad/media/overlay_preroll.png", 1, 5000).size());
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void playsThePrerollVideoAndFinishesAtItsEnd() throws Exception {
        YuMeAdView activity = open();
        awaitPlayingOrFinished(activity);

        StandInService.Request request = service.await("/videoad/dynamic_preroll_playlist.xml", 1, 1).get(0);
        assertEquals("POST", request.method);
        assertTrue(request.query, request.query.startsWith("domain=com.lormelix.fluffybirdsfree&"));
        assertTrue(request.query, request.query.endsWith("&slot_type=PREROLL"));
        assertEquals("v2", new JSONObject(request.bodyText()).getString("playlist_version"));

        // the medium mp4 of the three renditions plays
        assertTrue(players.get(0).isPlaying());
        assertEquals(DataSource.toDataSource(BASE + "media/preroll_350.mp4"), sources.get(0));
        assertEquals(1, service.await("/videoad/track/start", 1, 5000).size());
        assertFalse(activity.isFinishing());

        // 10500 ms passes the 10000 ms duration set in setUp, so playback completes, and the test
        // expects the activity to finish and one complete request.
        advance(10500);
        assertTrue(activity.isFinishing());
        assertEquals(1, service.await("/videoad/track/complete", 1, 5000).size());
    }

    @Test
    public void onCellularTheLowestBitrateVideoPlays() throws Exception {
        connect(ConnectivityManager.TYPE_MOBILE);
        YuMeAdView activity = open();
        awaitPlayingOrFinished(activity);
        assertTrue(players.get(0).isPlaying());
        assertEquals(DataSource.toDataSource(BASE + "media/preroll_64.3gp"), sources.get(0));
    }

    @Test
    public void showsTheOverlayMoreInfoAndTimerWhilePlaying() throws Exception {
        YuMeAdView activity = open();
        awaitPlayingOrFinished(activity);
        awaitOverlayImage();
        // Before 1.5 s of fake time has passed, the overlay must not be showing, even though its
        // image has already been requested.
        assertFalse(overlay(activity) != null && overlay(activity).isShown());

        advance(1500);
        ImageView overlay = overlay(activity);
        assertNotNull(overlay);
        assertTrue(overlay.isShown());
        int moreInfo = 0;
        for (ImageView view : find(activity.frameLayout, ImageView.class, new ArrayList<>())) {
            // The more-info button is found by its drawable's intrinsic width of 152, and exactly
            // one such image must be visible.
            if (view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() == 152) {
                moreInfo++;
            }
        }
        assertEquals(1, moreInfo);
        List<String> texts = new ArrayList<>();
        for (TextView view : find(activity.frameLayout, TextView.class, new ArrayList<>())) {
            texts.add(view.getText().toString());
        }
        // With the 10 s video, 1.5 s in leaves 8.5 s, which the test expects shown as :09.
        assertTrue(texts.toString(), texts.contains(":09"));

        // the overlay goes after its four seconds, the timer counts on
        advance(4000);
        assertTrue(overlay(activity) == null || !overlay(activity).isShown());
        texts.clear();
        for (TextView view : find(activity.frameLayout, TextView.class, new ArrayList<>())) {
            texts.add(view.getText().toString());
        }
        // After 4 s more, 5.5 s in, 4.5 s remain and :05 is expected, so the shown seconds are
        // rounded up here as with :09.
        assertTrue(texts.toString(), texts.contains(":05"));
    }

    @Test
    public void aClickOnTheOverlayOpensItsUrlAndTracksIt() throws Exception {
        YuMeAdView activity = open();
        awaitPlayingOrFinished(activity);
        awaitOverlayImage();
        advance(1500);
        ImageView overlay = overlay(activity);

        long now = SystemClock.uptimeMillis();
        // A press at (5, 5) inside the overlay and a release 50 ms later form a tap the view's
        // click handling sees.
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(BASE + "click/preroll-overlay", opened.getDataString());
        assertEquals(1, service.await("/videoad/track/click", 1, 5000).size());
        // leaving the app ends the ad: back from the browser the game goes on
        assertTrue(activity.isFinishing());
        assertFalse(players.get(0).isPlaying());
    }

    @Test
    public void finishesAtOnceWhenTheServerRefuses() throws Exception {
        VideoAdHandler.INSTANCE.setStatus(500);
        YuMeAdView activity = open();
        awaitPlayingOrFinished(activity);
        assertTrue(activity.isFinishing());
        // An empty players list shows that no MediaPlayer was ever created, not just that none
        // played.
        assertTrue(players.isEmpty());
    }

    @Test
    public void finishesAtOnceWhenOffline() throws Exception {
        service.setOffline(true);
        YuMeAdView activity = open();
        awaitPlayingOrFinished(activity);
        assertTrue(activity.isFinishing());
        assertTrue(players.isEmpty());
    }

    @Test
    public void reportsAnUnfilledPlaylistAndFinishes() throws Exception {
        VideoAdHandler.INSTANCE.setFill(false);
        YuMeAdView activity = open();
        awaitPlayingOrFinished(activity);
        assertTrue(activity.isFinishing());
        assertTrue(players.isEmpty());
        assertEquals(1, service.await("/videoad/static_register_unfilled_request.gif", 1, 5000).size());
    }

    @Test
    public void finishesWhenTheVideoCannotBePlayed() throws Exception {
        // addException makes setting this data source throw, so playback never starts, and no
        // request under /videoad/track/ may follow, not even start.
        ShadowMediaPlayer.addException(DataSource.toDataSource(BASE + "media/preroll_350.mp4"), new java.io.IOException("no video"));
        YuMeAdView activity = open();
        awaitPlayingOrFinished(activity);
        assertTrue(activity.isFinishing());
        assertTrue(service.requests("/videoad/track/").isEmpty());
    }
}
