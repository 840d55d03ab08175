/*
 * Stand-in for the outside servers the app talks to (analytics, ad servers, score service, download
 * tracker, licence server). Not part of the app: one local HTTP server on port 80 and HTTPS on port
 * 443 of 127.0.0.1 (or the address in -Dstandin.address) that the JVM reaches through the hosts file standin-hosts (-Djdk.net.hosts.file) and
 * the trust store target/standin.p12. Each outside service is one handler registered in start();
 * every request is recorded so that tests can read back what the app sent.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInService {

    /** One request as the service received it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final byte[] body;

        Request(String method, String host, String path, String query, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Answers one request; the request is already recorded. */
    public interface Handler {
        void handle(Request request, HttpExchange exchange) throws IOException;
    }

    private static StandInService instance;

    private final HttpServer http;
    private final HttpsServer https;
    private final List<Request> requests = new ArrayList<>();
    private boolean offline;

    private StandInService() throws Exception {
        String address = System.getProperty("standin.address", "127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        http.setExecutor(Executors.newCachedThreadPool());
        https.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts the service once per JVM with every handler registered; later calls return it. */
    public static synchronized StandInService start() {
        if (instance == null) {
            try {
                instance = new StandInService();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in service cannot start", e);
            }
            instance.handle("/mobile-tracker/rest/", AnalyticsHandler.INSTANCE);
            instance.handle("/ads/", AdServerHandler.INSTANCE);
            instance.http.start();
            instance.https.start();
        }
        return instance;
    }

    /** Registers a handler for a path prefix on both ports. */
    public void handle(String pathPrefix, Handler handler) {
        HttpHandler h = exchange -> serve(exchange, handler);
        http.createContext(pathPrefix, h);
        https.createContext(pathPrefix, h);
    }

    /** While offline every request is refused with a closed connection, as a down server would be. */
    public synchronized void setOffline(boolean offline) {
        this.offline = offline;
    }

    public synchronized List<Request> requests(String pathPrefix) {
        List<Request> found = new ArrayList<>();
        for (Request r : requests) {
            if (r.path.startsWith(pathPrefix)) {
                found.add(r);
            }
        }
        return found;
    }

    /** Waits up to timeoutMs until count requests under the prefix have arrived; returns them. */
    public List<Request> await(String pathPrefix, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        List<Request> found = requests(pathPrefix);
        while (found.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            found = requests(pathPrefix);
        }
        return found;
    }

    public synchronized void clear() {
        requests.clear();
    }

    private void serve(HttpExchange exchange, Handler handler) throws IOException {
        Request request;
        synchronized (this) {
            if (offline) {
                exchange.close();
                return;
            }
        }
        try (InputStream in = exchange.getRequestBody()) {
            request = new Request(exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Host"),
                    exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(), in.readAllBytes());
        }
        synchronized (this) {
            requests.add(request);
        }
        try {
            handler.handle(request, exchange);
        } finally {
            exchange.close();
        }
    }

    /** Sends a whole answer with its status and content type. */
    public static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore", "target/standin.p12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
