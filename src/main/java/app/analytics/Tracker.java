/*
 * Process-wide entry point. init builds the single Tracker, which loads saved events, reads the
 * app version and installation id, and wires an EventSender to the shared store. track queues an
 * event, flush starts a background upload unless one is still under way, and persist writes
 * pending events to disk.
 */
package app.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

public final class Tracker {

    private static Tracker instance;
    private static String baseUrl = "https://mobile-tracker.analytics.example/mobile-tracker/rest/";
    private static String platform;

    private final EventStore eventStore;
    private final EventSender eventSender;
    private final Context context;
    private SendTask sendTask;

    private Tracker(Context context) {
        this.context = context;
        this.eventStore = new EventStore();
        this.eventStore.load(context);
        String appVersion = getAppVersion(context);
        this.eventSender = new EventSender(
            eventStore, InstallationId.getInstallationId(context), baseUrl, platform, appVersion
        );
    }

    public static Tracker getInstance() {
        // Returns null until init has been called.
        return instance;
    }

    public static Tracker init(Context context, String platform) {
        if (instance == null) {
            // Only the first init call sets the platform; later calls return the existing instance
            // and ignore their argument.
            Tracker.platform = platform;
            instance = new Tracker(context);
        }
        return instance;
    }

    private static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "XXX-XXX";
        }
    }

    public final void track(Event event) {
        eventStore.add(event);
    }

    public final void flush() {
        // A pending or running task blocks a new one, so a flush in that window is skipped and its
        // events wait for a later flush.
        if (sendTask == null || sendTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            sendTask = new SendTask(eventSender);
            sendTask.execute();
        }
    }

    public final void persist() {
        eventStore.persist(this.context);
    }
}
