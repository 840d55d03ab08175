/*
 * Stand-in for the ad network's download tracker that DownloadReporter reports installs to
 * (GET /?e=4&t={publisher id}&c={device id} on its own host). It records each well-formed report
 * and answers "OK" on the first line with 200, or the status a test chose; other hosts get 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DownloadTrackerHandler implements StandInService.Handler {

    public static final String HOST = "action.adtracker.example";
    public static final DownloadTrackerHandler INSTANCE = new DownloadTrackerHandler();

    /** One accepted report: the publisher id and the device id. */
    public static final class Report {
        public final String publisherId;
        public final String deviceId;

        Report(String publisherId, String deviceId) {
            this.publisherId = publisherId;
            this.deviceId = deviceId;
        }
    }

    private final List<Report> reports = new ArrayList<>();
    private volatile int status = 200;

    private DownloadTrackerHandler() {
    }

    /** Status to answer with; anything but 200 refuses the report and records nothing. */
    public void setStatus(int status) {
        this.status = status;
    }

    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized void clear() {
        reports.clear();
    }

    @Override
    public void handle(StandInService.Request request, HttpExchange exchange) throws IOException {
        String host = request.host == null ? "" : request.host.replaceFirst(":\\d+$", "");
        if (!HOST.equals(host) || !"/".equals(request.path)) {
            StandInService.reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> query = new HashMap<>();
        if (request.query != null) {
            for (String pair : request.query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String publisherId = query.get("t");
        String deviceId = query.get("c");
        if (!"4".equals(query.get("e")) || publisherId == null || publisherId.isEmpty()
                || deviceId == null || deviceId.isEmpty()) {
            StandInService.reply(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        int answer = status;
        if (answer != 200) {
            StandInService.reply(exchange, answer, "text/plain", new byte[0]);
            return;
        }
        synchronized (this) {
            reports.add(new Report(publisherId, deviceId));
        }
        StandInService.reply(exchange, 200, "text/plain", "OK\n".getBytes(StandardCharsets.US_ASCII));
    }
}
