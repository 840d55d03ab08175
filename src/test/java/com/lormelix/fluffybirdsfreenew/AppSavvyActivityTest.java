/*
 * Robolectric tests of the interstitial shown after a game over. AppSavvyActivity asks
 * AdServerHandler, served through a local StandInService, for an ad and starts ASVFSWebView for a
 * display ad or ASVFSVideoView for a video. Each test then drives that view and checks the events
 * it reported, grouped by the oasId of the served ad. The server's format, delay and recorded
 * events are shared state that reset() clears after each test. Exceptions thrown on other threads
 * are gathered in crashes so a test can assert that none happened.
 */
package com.lormelix.fluffybirdsfreenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

import com.miveto.sdk.cache.ASVSQLiteAdapter;
import com.miveto.sdk.init.ASVAdSubManager;
import com.miveto.sdk.manager.ASVAdManager;
import com.miveto.sdk.videoview.ASVFSVideoView;
import com.miveto.sdk.webview.ASVCustomWebView;
import com.miveto.sdk.webview.ASVFSWebView;
import com.miveto.sdk.webview.ASVJSInterface;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowSystemClock;

import standin.AdServerHandler;
import standin.StandInService;

@RunWith(RobolectricTestRunner.class)
public class AppSavvyActivityTest {

    private final StandInService service = StandInService.start();
    private final AdServerHandler server = AdServerHandler.INSTANCE;
    private AppSavvyActivity host;
    /** What other threads threw: on a device each of these ends the app. */
    private final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void freshApp() {
        // the SDK keeps its database adapter in a static field; each test has a new application
        ASVAdManager.mySQLiteAdapter = null;
        // Timers and loaders in the ad views run on their own threads, and this handler is how the
        // test sees what they throw. reset() puts the default back.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void reset() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        server.reset();
        service.setOffline(false);
        service.clear();
    }

    /** Runs the main looper until cond holds: the ad server answers on another thread. */
    private static void waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // Polls every 10 ms and runs the main looper between polls, so answers posted from other
        // threads are delivered. The final assert fails the test when time runs out.
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(cond.getAsBoolean());
    }

    /** Starts the interstitial as the game does after a game over; returns the ad view it opens. */
    private Intent openAd(Class<?> view) throws InterruptedException {
        // setup() runs the host through its start, which sends the ad request. The activity it
        // opens only appears once the answer has come back.
        host = Robolectric.buildActivity(AppSavvyActivity.class).setup().get();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null, 5000);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(view.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The pixel events of one served ad, told by its oasId. */
    private List<String> codes(String oasId) {
        List<String> codes = new ArrayList<>();
        for (AdServerHandler.Event e : server.events()) {
            // An event without an oasId parameter never matches. codes("") matches only events
            // whose oasId is empty.
            if (oasId.equals(e.params.get("oasId"))) {
                codes.add(e.code);
            }
        }
        return codes;
    }

    private AdServerHandler.Event opened() {
        for (AdServerHandler.Event e : server.events()) {
            if ("6".equals(e.code)) {
                return e;
            }
        }
        throw new AssertionError("no open event in " + server.eventCodes());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth first in child order and returns the first match, or null.
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void displayAdShowsInTheWebViewAndClosingReturnsToTheGame() throws Exception {
        ActivityController<ASVFSWebView> ad = Robolectric.buildActivity(ASVFSWebView.class, openAd(ASVFSWebView.class)).setup();
        ASVCustomWebView web = find(ad.get().getWindow().getDecorView(), ASVCustomWebView.class);
        // The display ad's page is loaded as data, so its HTML is read back from the last
        // loadDataWithBaseURL call.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // the creative is placed into the frame
        assertTrue(page, page.contains("<div id=\"ad\"><a href=") && page.contains("jsinterface.appExit()"));

        // the pixel names this ad and site
        Map<String, String> open = opened().params;
        assertEquals("YOUR_SITE_ID", open.get("siteId"));
        assertEquals("game/complete", open.get("act"));
        assertEquals("display-YOUR_SITE_ID", open.get("creativeId"));
        assertTrue(open.get("asrId").startsWith("asr"));
        // Right after opening, this ad has reported only the open event.
        assertEquals(List.of("6"), codes(open.get("oasId")));

        // the page's close button
        ((ASVJSInterface) shadowOf(web).getJavascriptInterface("jsinterface")).appExit();
        // appExit goes through the object registered as jsinterface, as the page's button would.
        // It adds code 14 for this ad and finishes the ad activity.
        assertEquals(List.of("6", "14"), codes(open.get("oasId")));
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        // Tearing down the ad activity is what lets the host finish and hand control back to the
        // game.
        assertTrue(host.isFinishing());
    }

    /** Opens the display ad; returns its web view. */
    private ASVCustomWebView openDisplay() throws Exception {
        ActivityController<ASVFSWebView> ad = Robolectric.buildActivity(ASVFSWebView.class, openAd(ASVFSWebView.class)).setup();
        return find(ad.get().getWindow().getDecorView(), ASVCustomWebView.class);
    }

    /** Plays a video of the page full screen, as the platform hands it over, and has it report ready. */
    private static VideoView playInPage(ASVCustomWebView web, int duration) {
        FrameLayout frame = new FrameLayout(web.getContext());
        VideoView video = new VideoView(web.getContext());
        frame.addView(video);
        // requestFocus makes the VideoView the frame's focused child before the frame is handed to
        // onShowCustomView.
        video.requestFocus();
        shadowOf(web).getWebChromeClient().onShowCustomView(frame, () -> { });
        // The duration is set before onPrepared so the view's prepared handler sees 4000 ms, not
        // 0.
        shadowOf(video).setDuration(duration);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        return video;
    }

    @Test
    public void displayAdPlaysAPageVideoThatAsksForNoLoadingSpinner() throws Exception {
        ASVCustomWebView web = openDisplay();
        VideoView video = playInPage(web, 4000);
        assertTrue(video.isPlaying());
        // Once the page video plays, the last event reported must be 17.
        assertEquals("17", server.eventCodes().get(server.eventCodes().size() - 1));
    }

    @Test
    public void displayAdShowsAFullScreenViewThatIsNoFrame() throws Exception {
        ASVCustomWebView web = openDisplay();
        // A plain View, not a FrameLayout, must still put the web view into its custom view state.
        shadowOf(web).getWebChromeClient().onShowCustomView(new View(web.getContext()), () -> { });
        assertTrue(web.inCustomView());
    }

    @Test
    public void displayAdVideoChecksItsQuartersWithoutHoldingTheMainThread() throws Exception {
        ASVCustomWebView web = openDisplay();
        playInPage(web, 4000);
        Timer watchdog = new Timer();
        // If the quarter checks kept the main thread busy, advance() would only return after this
        // flag is set at 500 ms. Returning sooner shows that each check gives the thread back.
        watchdog.schedule(new TimerTask() { public void run() { web.shutdownRequested = true; } }, 500);
        long start = System.currentTimeMillis();
        advance(1000);
        watchdog.cancel();
        assertTrue(System.currentTimeMillis() - start < 500);
    }

    @Test
    public void displayAdVideoReportsThreeQuartersOnlyAtThreeQuarters() throws Exception {
        ASVCustomWebView web = openDisplay();
        String oasId = opened().params.get("oasId");
        VideoView video = playInPage(web, 4000);
        // Three quarters of the 4000 ms duration is 3000 ms. 990, 1950 and 2500 all stay below it,
        // so the codes stop at 19, and 20 is expected only once the seek to 3100 passes 3000.
        for (int at : new int[] {990, 1950, 2500}) {
            video.seekTo(at);
            advance(1000);
        }
        assertEquals(List.of("6", "17", "18", "19"), codes(oasId));
        video.seekTo(3100);
        advance(100);
        assertEquals(List.of("6", "17", "18", "19", "20"), codes(oasId));
    }

    @Test
    public void displayAdClosedWhileItsErrorShowsLeavesNoTimerToCrash() throws Exception {
        ActivityController<ASVFSWebView> ad = Robolectric.buildActivity(ASVFSWebView.class, openAd(ASVFSWebView.class)).setup();
        ASVCustomWebView web = find(ad.get().getWindow().getDecorView(), ASVCustomWebView.class);
        // With a page load started, message 0 on loadingHandler is run through the main looper
        // before the activity is destroyed. The 1.5 s sleep then gives any timer left behind time
        // to fire and throw.
        shadowOf(web).getWebViewClient().onPageStarted(web, "about:blank", null);
        ASVFSWebView.loadingHandler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        ad.pause().stop().destroy();
        Thread.sleep(1500);
        assertEquals(List.of(), crashes);
    }

    /** Opens the video ad and has the player report it ready. */
    private ActivityController<ASVFSVideoView> openVideo() throws Exception {
        // The view plays the Android3GUrl extra while a mobile network is reported. The test that
        // removes that network expects AndroidWiFiUrl instead.
        server.setFormat("video");
        Intent intent = openAd(ASVFSVideoView.class);
        ActivityController<ASVFSVideoView> ad = Robolectric.buildActivity(ASVFSVideoView.class, intent).setup();
        waitFor(() -> server.eventCodes().contains("6"), 5000);
        VideoView video = find(ad.get().getWindow().getDecorView(), VideoView.class);
        assertEquals(intent.getStringExtra("Android3GUrl"), shadowOf(video).getVideoPath());
        // Exactly one request to start.gif has been made by the time the view is set up and the
        // open event is in.
        assertEquals(1, service.requests("/ads/event/start.gif").size());
        shadowOf(video).setDuration(4000);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        return ad;
    }

    /** Moves the clock on and runs a few due tasks; the video view's timers repost themselves at once. */
    private static void advance(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        for (int i = 0; i < 10; i++) {
            // idle() would keep running tasks that repost themselves for the same moment, so a
            // fixed count of ten tasks bounds each step.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void videoAdSkipsAfterTheCuePoint() throws Exception {
        ActivityController<ASVFSVideoView> ad = openVideo();
        String oasId = opened().params.get("oasId");
        ImageButton skip = find(ad.get().getWindow().getDecorView(), ImageButton.class);
        // The skip button is still disabled at 500 ms and enabled at 1100 ms, so the cue point
        // lies between them.
        advance(500);
        assertFalse(skip.isEnabled());
        advance(600);
        assertTrue(skip.isEnabled());
        skip.performClick();
        List<String> codes = codes(oasId);
        // Skipping ends the codes with 24 then 14 and finishes the ad activity.
        assertEquals(List.of("24", "14"), codes.subList(codes.size() - 2, codes.size()));
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        assertTrue(host.isFinishing());
    }

    @Test
    public void videoAdReportsCompletion() throws Exception {
        ActivityController<ASVFSVideoView> ad = openVideo();
        String oasId = opened().params.get("oasId");
        VideoView video = find(ad.get().getWindow().getDecorView(), VideoView.class);
        // When the player reports completion, the codes end with 21 then 14, and 24, the code that
        // skipping sends, never appears.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        List<String> codes = codes(oasId);
        assertEquals(List.of("21", "14"), codes.subList(codes.size() - 2, codes.size()));
        assertFalse(codes.contains("24"));
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
    }

    @Test
    public void videoAdResumesWhereItWasPaused() throws Exception {
        ActivityController<ASVFSVideoView> ad = openVideo();
        VideoView video = find(ad.get().getWindow().getDecorView(), VideoView.class);
        video.seekTo(1500);
        // Pausing and resuming the activity must leave the player at 1500 ms rather than restart
        // it.
        ad.pause().resume();
        assertEquals(1500, video.getCurrentPosition());
        ad.pause().stop().destroy();
    }

    @Test
    public void videoAdPlaysOnADeviceWithoutMobileNetwork() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no mobile network info, the view plays the AndroidWiFiUrl extra instead of
        // Android3GUrl.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        server.setFormat("video");
        Intent intent = openAd(ASVFSVideoView.class);
        ActivityController<ASVFSVideoView> ad = Robolectric.buildActivity(ASVFSVideoView.class, intent).setup();
        waitFor(() -> server.eventCodes().contains("6"), 5000);
        VideoView video = find(ad.get().getWindow().getDecorView(), VideoView.class);
        assertEquals(intent.getStringExtra("AndroidWiFiUrl"), shadowOf(video).getVideoPath());
        ad.pause().stop().destroy();
    }

    @Test
    public void videoAdReportsThreeQuartersOnlyAtThreeQuarters() throws Exception {
        ActivityController<ASVFSVideoView> ad = openVideo();
        String oasId = opened().params.get("oasId");
        VideoView video = find(ad.get().getWindow().getDecorView(), VideoView.class);
        for (int at : new int[] {990, 1950, 2500}) {
            video.seekTo(at);
            // Here each position gets 2 s of clock. The codes must hold 18 and 19 but not 20 while
            // the position stays at or below 2500, under the 3000 ms three-quarter mark.
            advance(2000);
        }
        assertTrue(codes(oasId).containsAll(List.of("18", "19")));
        assertFalse(codes(oasId).contains("20"));
        video.seekTo(3100);
        advance(100);
        assertTrue(codes(oasId).contains("20"));
        ad.pause().stop().destroy();
    }

    /** The video ad's intent, over the given background image. */
    private Intent videoOver(String image) throws Exception {
        server.setFormat("video");
        Intent intent = openAd(ASVFSVideoView.class);
        // Everything from /ads/ on in the click url is replaced, so the image comes from the same
        // scheme, host and port with the given path.
        return intent.putExtra("BackgroundImageUrl", intent.getStringExtra("TapToWebUrl").replaceAll("/ads/.*", image));
    }

    @Test
    public void videoAdOpensWithoutWaitingForItsBackgroundImage() throws Exception {
        // Requests under /slow/ wait 3 s before the ad server answers them.
        service.handle("/slow/", (request, exchange) -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            server.handle(request, exchange);
        });
        Intent intent = videoOver("/slow/background.png");
        long start = System.currentTimeMillis();
        Robolectric.buildActivity(ASVFSVideoView.class, intent).setup().pause().stop().destroy();
        // The whole activity lifecycle must take less than the 3 s the image takes, so the image
        // must be fetched off the main thread.
        assertTrue(System.currentTimeMillis() - start < 3000);
    }

    @Test
    public void videoAdShowsItsBackgroundImage() throws Exception {
        ActivityController<ASVFSVideoView> ad = Robolectric.buildActivity(ASVFSVideoView.class, videoOver("/ads/media/background.png")).setup();
        ImageView image = find(ad.get().getWindow().getDecorView(), ImageView.class);
        // The image is set when its download ends, on the main looper, which waitFor keeps
        // running.
        waitFor(() -> image.getDrawable() != null, 5000);
        ad.pause().stop().destroy();
    }

    @Test
    public void siteFramesAreCachedInThePreCachersOwnDatabase() throws Exception {
        // Initializing the sub manager with the site id starts the caching. The test then polls
        // the database, opened for reading, until the site's bottom frame url is stored.
        ASVAdSubManager.getInstance(RuntimeEnvironment.getApplication()).init("{'siteId':'YOUR_SITE_ID'}");
        ASVSQLiteAdapter db = new ASVSQLiteAdapter(RuntimeEnvironment.getApplication()).openToRead();
        waitFor(() -> db.isUrlExist("http://activity.adnetwork.example/ads/media/YOUR_SITE_ID-frame-bottom.png"), 5000);
        db.close();
    }

    @Test
    public void videoAdOverABackgroundThatIsNoImageOpensWithoutACrash() throws Exception {
        // as on a device, data that is no image decodes to null
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ActivityController<ASVFSVideoView> ad = Robolectric.buildActivity(ASVFSVideoView.class, videoOver("/ads/media/background.html")).setup();
        // Waits until the html url has been fetched twice, then 500 ms more, so a failed decode on
        // another thread has time to throw before crashes is checked.
        waitFor(() -> service.requests("/ads/media/background.html").size() == 2, 5000);
        Thread.sleep(500);
        assertEquals(List.of(), crashes);
        ad.pause().stop().destroy();
    }

    @Test
    public void noAdFinishesAndReportsIt() throws Exception {
        server.setFormat("none");
        AppSavvyActivity host = Robolectric.buildActivity(AppSavvyActivity.class).setup().get();
        waitFor(host::isFinishing, 5000);
        // With no ad, the only event is code 2, sent with an empty oasId, and it still names the
        // site.
        assertEquals(List.of("2"), codes(""));
        assertEquals("YOUR_SITE_ID", server.events().get(0).params.get("siteId"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void offlineFailsWithoutAsking() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppSavvyActivity host = Robolectric.buildActivity(AppSavvyActivity.class).setup().get();
        // With no active network, the host finishes within setup(), before any request reaches the
        // ad server.
        assertTrue(host.isFinishing());
        assertTrue(service.requests("/ads/").isEmpty());
    }

    @Test
    public void lateAnswerIsAbortedAfterFiveSecondsAndOpensNothing() throws Exception {
        // The answer comes after 6 s, past the 5 s the host waits.
        server.setDelay(6000);
        long start = System.currentTimeMillis();
        AppSavvyActivity host = Robolectric.buildActivity(AppSavvyActivity.class).setup().get();
        waitFor(host::isFinishing, 8000);
        assertTrue(System.currentTimeMillis() - start >= 5000);
        // past the server's answer
        Thread.sleep(1500);
        // Idling the looper after the sleep delivers anything the 6 s answer posted, and the
        // aborted request must still start no activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
