/*
 * Robolectric tests of the analytics Tracker, its EventStore and InstallationId. Uploads go to a
 * local StandInService whose AnalyticsHandler answers with a settable status, and stored state
 * lives in the test application's files directory. flushAndWait ties a flush to the request it
 * makes and then waits for the upload task to end, so one test can flush several times in a row.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AnalyticsHandler;
import standin.StandInService;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    private final StandInService service = StandInService.start();

    @After
    public void reset() {
        // AnalyticsHandler.INSTANCE is shared by every test, so a leftover status of 500 would
        // refuse the next test's uploads.
        AnalyticsHandler.INSTANCE.setStatus(200);
        service.clear();
    }

    private List<StandInService.Request> flushAndWait(Tracker tracker, int expected) throws Exception {
        tracker.flush();
        // Waits up to 10 s for the expected number of requests under the tracker's path.
        List<StandInService.Request> got = service.await("/mobile-tracker/rest/", expected, 10000);
        // let the upload finish so the next flush starts a new task
        for (int i = 0; i < 100 && !isIdle(tracker); i++) {
            Thread.sleep(20);
            // The task's finish is delivered on the main looper, which Robolectric only runs when
            // told. The loop gives it about 2 s (100 rounds of 20 ms).
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    private static boolean isIdle(Tracker tracker) throws Exception {
        // sendTask is private, so it is read by reflection; null means no upload has started yet.
        java.lang.reflect.Field f = Tracker.class.getDeclaredField("sendTask");
        f.setAccessible(true);
        SendTask task = (SendTask) f.get(tracker);
        return task == null || task.getStatus() == android.os.AsyncTask.Status.FINISHED;
    }

    @Test
    public void flushPostsQueuedEventsAndKeepsThemWhenRefused() throws Exception {
        Tracker tracker = Tracker.init(RuntimeEnvironment.getApplication(), "fluffy");
        tracker.track(new Event("menu", "play", "casual"));
        // An event made without a parameter is sent with an empty parameter, and an empty context
        // stays empty.
        tracker.track(new Event("", "options"));

        List<StandInService.Request> got = flushAndWait(tracker, 1);
        assertEquals(1, got.size());
        StandInService.Request post = got.get(0);
        assertEquals("POST", post.method);
        assertTrue(post.path, post.path.startsWith("/mobile-tracker/rest/v3/android/fluffy/"));
        String body = post.bodyText();
        // These checks match the exact spacing after each comma, so any change in how events are
        // written fails them.
        assertTrue(body, body.contains("\"context\":\"menu\", \"action\":\"play\", \"parameter\":\"casual\""));
        assertTrue(body, body.contains("\"context\":\"\", \"action\":\"options\", \"parameter\":\"\""));

        // A refused upload keeps the batch: the next flush sends the same event again.
        service.clear();
        AnalyticsHandler.INSTANCE.setStatus(500);
        tracker.track(new Event("game", "over"));
        // The refused flush still sends one request. The later flush answered with 200 must carry
        // the game/over event again.
        assertEquals(1, flushAndWait(tracker, 1).size());
        AnalyticsHandler.INSTANCE.setStatus(200);
        service.clear();
        got = flushAndWait(tracker, 1);
        assertTrue(got.get(0).bodyText().contains("\"context\":\"game\", \"action\":\"over\""));
    }

    @Test
    public void persistKeepsUnsentEventsForTheNextStart() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        EventStore store = new EventStore();
        store.add(new Event("menu", "scores"));
        store.persist(context);

        EventStore next = new EventStore();
        next.load(context);
        List drained = next.drainEvents();
        assertEquals(1, drained.size());
        assertTrue(drained.get(0).toString().contains("\"action\":\"scores\""));

        // A store file that cannot be opened is only logged; the events stay queued.
        context.getFileStreamPath("EventStore").delete();
        // A directory under the store's file name makes opening the file fail. persist must return
        // without throwing, and both events, scores and awards, are still queued because persist
        // does not drain.
        assertTrue(context.getFileStreamPath("EventStore").mkdirs());
        store.add(new Event("menu", "awards"));
        store.persist(context);
        assertEquals(2, store.drainEvents().size());
    }

    @Test
    public void flushSendsQuotesBackslashesAndOtherScriptsIntact() throws Exception {
        Tracker tracker = Tracker.init(RuntimeEnvironment.getApplication(), "fluffy");
        tracker.track(new Event("scores", "name", "Ann \"A\\B\" \u03a9\u4e00"));

        String body = flushAndWait(tracker, 1).get(0).bodyText();
        org.json.JSONArray events = new org.json.JSONObject(body).getJSONArray("events");
        // The last event in the batch is the one tracked here. Parsing the body back as JSON
        // checks that quotes, the backslash and non-Latin characters survive the upload.
        assertEquals("Ann \"A\\B\" \u03a9\u4e00", events.getJSONObject(events.length() - 1).getString("parameter"));
    }

    @Test
    public void persistAfterTheUploadLeavesNothingForTheNextStart() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        EventStore store = new EventStore();
        store.add(new Event("menu", "scores"));
        store.persist(context);
        store.drainEvents();
        // The second persist writes the now-empty queue over the first, so the next start loads
        // nothing.
        store.persist(context);

        EventStore next = new EventStore();
        next.load(context);
        assertEquals(0, next.drainEvents().size());
    }

    @Test
    public void installationsOnDevicesThatHideTheirMacGetTheirOwnIds() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        String first = newInstallationId(context);
        // Two fresh installs on the same device must not share an id.
        assertTrue(first, !first.equals(newInstallationId(context)));
    }

    /** The id a fresh install gets: no INSTALLATION file and nothing cached. */
    private static String newInstallationId(android.content.Context context) throws Exception {
        // Clearing both the INSTALLATION file and the static installationId cache makes each call
        // start as a fresh install.
        new java.io.File(context.getFilesDir(), "INSTALLATION").delete();
        java.lang.reflect.Field cached = InstallationId.class.getDeclaredField("installationId");
        cached.setAccessible(true);
        cached.set(null, null);
        return InstallationId.getInstallationId(context);
    }
}
