/*
 * Stand-in for the analytics service (Tracker's https base URL): accepts the events POST that
 * EventSender makes and answers with the status a test chose (200 unless told otherwise).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public final class AnalyticsHandler implements StandInService.Handler {

    public static final AnalyticsHandler INSTANCE = new AnalyticsHandler();

    private volatile int status = 200;

    private AnalyticsHandler() {
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void handle(StandInService.Request request, HttpExchange exchange) throws IOException {
        StandInService.reply(exchange, status, "text/plain", new byte[0]);
    }
}
