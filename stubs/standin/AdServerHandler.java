/*
 * Stand-in for the interstitial ad server the com.miveto.sdk SDK calls (activity.ads.example and
 * the hosts of its other environments): the ad request /ads/mobile/{siteId}.mob (and .mobjs),
 * the frame pre-cache /ads/mobileSiteFrames, the event pixel /ads/event/track.gif and the media
 * its ads name under /ads/media/. Which ad it serves (display, video or none) is a setting; every
 * served ad gets its own ids, and the pixel records the events it gets.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class AdServerHandler implements StandInService.Handler {

    public static final AdServerHandler INSTANCE = new AdServerHandler();

    /** One call of the event pixel. */
    public static final class Event {
        public final String code;
        public final Map<String, String> params;

        Event(Map<String, String> params) {
            this.code = params.get("interactionEvent");
            this.params = params;
        }
    }

    private String format = "display";
    private long delay;
    private int served;
    private final List<Event> events = new ArrayList<>();

    private AdServerHandler() {
    }

    /** "display", "video" or "none": what the next ad requests are answered with. */
    public synchronized void setFormat(String format) {
        this.format = format;
    }

    /** How long the ad request waits before it answers. */
    public synchronized void setDelay(long ms) {
        this.delay = ms;
    }

    /** The events the pixel got, in order. */
    public synchronized List<Event> events() {
        return new ArrayList<>(events);
    }

    public synchronized List<String> eventCodes() {
        List<String> codes = new ArrayList<>();
        for (Event e : events) {
            codes.add(e.code);
        }
        return codes;
    }

    public synchronized void reset() {
        format = "display";
        delay = 0;
        events.clear();
    }

    @Override
    public void handle(StandInService.Request request, HttpExchange exchange) throws IOException {
        String path = request.path;
        String base = "http://" + request.host;
        if (path.startsWith("/ads/mobile/") || path.startsWith("/ads/mobilejs/")) {
            String siteId = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
            String json = adResponse(base, siteId, path.startsWith("/ads/mobilejs/"));
            try {
                Thread.sleep(delay());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            StandInService.reply(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/ads/mobileSiteFrames")) {
            String siteId = query(request.query).get("siteId");
            String json = "{\"response\":\"true\",\"adFrameImages\":[" + quote(base + "/ads/media/" + siteId + "-frame-top.png")
                    + "," + quote(base + "/ads/media/" + siteId + "-frame-bottom.png") + "]}";
            StandInService.reply(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/ads/event/")) {
            // Only track.gif is recorded as an Event. Other pixels under /ads/event/, such as the
            // VideoStartUrl that video ads carry, get the same GIF but leave no record.
            if (path.equals("/ads/event/track.gif")) {
                synchronized (this) {
                    events.add(new Event(query(request.query)));
                }
            }
            StandInService.reply(exchange, 200, "image/gif", PIXEL);
        } else if (path.startsWith("/ads/media/") && path.endsWith(".png")) {
            // Every PNG name gets the same 32 by 32 image in one colour, so the distinct banner
            // and frame names that ads and frame answers carry all show the same picture here.
            StandInService.reply(exchange, 200, "image/png", png(32, 32, 0x3366cc));
        } else if (path.startsWith("/ads/media/") && path.endsWith(".mp4")) {
            // Every MP4 name gets the same short header bytes, whatever the video number in the
            // name.
            StandInService.reply(exchange, 200, "video/mp4", MP4);
        } else if (path.startsWith("/ads/media/")) {
            StandInService.reply(exchange, 200, "text/html", "<html><body>Advertiser</body></html>".getBytes(StandardCharsets.UTF_8));
        } else {
            StandInService.reply(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private synchronized long delay() {
        return delay;
    }

    private synchronized String adResponse(String base, String siteId, boolean js) {
        if ("none".equals(format)) {
            return "{\"response\":\"false\"}";
        }
        int n = ++served;
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("response", "true");
        ad.put("adFormat", format);
        ad.put("client", js ? "jssdk" : "androidsdk");
        ad.put("oasId", "oas" + n);
        ad.put("creativeId", format + "-" + siteId);
        ad.put("asrId", "asr" + n);
        String landing = base + "/ads/media/landing-" + n + ".html";
        if ("display".equals(format)) {
            ad.put("sdkFrameStyle", "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head>"
                    + "<body style=\"margin:0\"><div id=\"ad\"><!-- adResponse --></div>"
                    + "<button onclick=\"jsinterface.appExit()\">Close</button></body></html>");
            ad.put("adResponse", "<a href=\"" + landing + "\"><img src=\"" + base + "/ads/media/banner-" + n
                    + ".png\"></a><button onclick=\"jsinterface.actionButtonClicked('7','" + landing + "')\">Open</button>");
        } else {
            String video = base + "/ads/media/video-" + n + ".mp4";
            ad.put("adTitle", "Ad " + n);
            ad.put("AS_adTitle", "Ad " + n);
            ad.put("AndroidWiFiUrl", video);
            ad.put("Android3GUrl", video);
            ad.put("TapToWebUrl", landing);
            ad.put("Skippable", "true");
            ad.put("SkipCuePoint", "1");
            ad.put("VideoStartUrl", List.of(base + "/ads/event/start.gif?oasId=oas" + n));
            ad.put("Text", "Ad ends in :[TimeRemaining] seconds");
            ad.put("FontColor", "#FFFFFF");
            ad.put("FontSize", "14");
            ad.put("FontPadding", "4");
            ad.put("BackgroundColor", "#000000");
            ad.put("BackgroundHeight", "24");
            ad.put("BackgroundOpacity", "128");
        }
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, Object> e : ad.entrySet()) {
            if (json.length() > 1) {
                json.append(',');
            }
            json.append(quote(e.getKey())).append(':');
            if (e.getValue() instanceof List) {
                List<String> parts = new ArrayList<>();
                for (Object v : (List<?>) e.getValue()) {
                    parts.add(quote((String) v));
                }
                json.append('[').append(String.join(",", parts)).append(']');
            } else {
                json.append(quote((String) e.getValue()));
            }
        }
        return json.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\');
            }
            b.append(c);
        }
        return b.append('"').toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // left as sent
            }
            params.put(key, value);
        }
        return params;
    }

    /** A 1x1 transparent GIF, the usual tracking pixel. */
    private static final byte[] PIXEL = {
        'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff,
        '!', (byte) 0xf9, 4, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'
    };

    /** The head of an MP4 file (its ftyp box); the video itself is not played here. */
    private static final byte[] MP4 = {
        0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'
    };

    /** A solid-colour PNG. */
    private static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        ihdr.write(new byte[] {(byte) (width >> 24), (byte) (width >> 16), (byte) (width >> 8), (byte) width,
            (byte) (height >> 24), (byte) (height >> 16), (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[] {(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
