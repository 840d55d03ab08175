/*
 * Stand-in for the licence server that MobirooActivity downloads its library from (libraryUrl):
 * it refuses every request (403, no library), so the licence gate never opens here.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public final class LicenceServerHandler implements StandInService.Handler {

    public static final LicenceServerHandler INSTANCE = new LicenceServerHandler();

    private LicenceServerHandler() {
    }

    @Override
    public void handle(StandInService.Request request, HttpExchange exchange) throws IOException {
        StandInService.reply(exchange, 403, "text/plain", new byte[0]);
    }
}
