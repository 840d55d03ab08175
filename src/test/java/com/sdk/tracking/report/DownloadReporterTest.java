/*
 * Checks that DownloadReporter sends its download report only until one is accepted, using a
 * StandInService and the shared DownloadTrackerHandler. An accepted report leaves a file named
 * sponsormobDownloadReported holding OK, which stops further sends. A refused report leaves no
 * file, so the next call tries again. The last test starts the game's Fluffy activity and waits
 * for its report.
 */
package com.sdk.tracking.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.DownloadTrackerHandler;
import standin.StandInService;

@RunWith(RobolectricTestRunner.class)
public class DownloadReporterTest {

    private final StandInService service = StandInService.start();
    private final DownloadTrackerHandler tracker = DownloadTrackerHandler.INSTANCE;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Runs before and after every test, because the handler is a static singleton and would
     * otherwise keep its status and reports across tests.
     */
    @Before
    @After
    public void reset() {
        tracker.setStatus(200);
        tracker.clear();
        service.clear();
    }

    @Test
    public void reportsTheDownloadOnce() throws Exception {
        DownloadReporter.reportDownload(activity, "pub-7");
        List<DownloadTrackerHandler.Report> reports = tracker.reports();
        assertEquals(1, reports.size());
        assertEquals("pub-7", reports.get(0).publisherId);
        // UUID.fromString throws on a string not in UUID form, which fails the test.
        UUID.fromString(reports.get(0).deviceId);
        assertMarker();

        DownloadReporter.reportDownload(activity, "pub-7");
        // sent counts every request to the tracker's host, refused ones included, so 1 proves the
        // second call sent nothing.
        assertEquals(1, sent());
    }

    @Test
    public void refusedReportIsSentAgainNextTime() throws Exception {
        tracker.setStatus(500);
        DownloadReporter.reportDownload(activity, "pub-7");
        assertEquals(1, sent());
        assertFalse(Arrays.asList(activity.fileList()).contains("sponsormobDownloadReported"));

        tracker.setStatus(200);
        DownloadReporter.reportDownload(activity, "pub-7");
        assertEquals(1, tracker.reports().size());
        assertMarker();
    }

    @Test
    public void theGameReportsItsInstallWhenItStarts() throws Exception {
        Robolectric.buildActivity(com.lormelix.fluffybirdsfree.Fluffy.class).setup();
        // Waits up to 5 s (250 rounds of 20 ms), allowing for the report to arrive after setup
        // returns.
        for (int i = 0; i < 250 && tracker.reports().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, tracker.reports().size());
        assertEquals("YOUR_PUBLISHER_ID", tracker.reports().get(0).publisherId);
    }

    private int sent() {
        int count = 0;
        for (StandInService.Request request : service.requests("/")) {
            if (DownloadTrackerHandler.HOST.equals(request.host)) {
                count++;
            }
        }
        return count;
    }

    private void assertMarker() throws Exception {
        try (FileInputStream in = activity.openFileInput("sponsormobDownloadReported")) {
            assertArrayEquals("OK".getBytes(), in.readAllBytes());
        }
    }
}
