/*
 * Stand-in for the video ad service of com.ads.playlist (the playlist server named by the string
 * video_ad_server_url, its media and its tracking urls), all under the path /videoad/:
 *   POST dynamic_{pre,mid,post}roll_playlist.xml?...&slot_type=X  the playlist of slot X: one placement
 *        with the video at each bitrate the service has, an image overlay with a click url, the
 *        tracking urls; an empty playlist when the slot is not named or filling is off
 *   GET  media/NAME.png   a plain square image (the overlay)
 *   GET  track/EVENT, static_register_unfilled_request.gif, click/...   recorded, answered 200
 * The videos themselves are played by Robolectric's MediaPlayer and never fetched.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public final class VideoAdHandler implements StandInService.Handler {

    public static final VideoAdHandler INSTANCE = new VideoAdHandler();

    /** The renditions of each ad: mime type and bitrate (kbps). */
    private static final String[][] RENDITIONS = {
        {"video/3gpp", "64"}, {"video/mp4", "120"}, {"video/mp4", "350"},
    };

    private volatile int status = 200;
    private volatile boolean fill = true;

    private VideoAdHandler() {
    }

    /** Status of the playlist answers (200 unless told otherwise). */
    public void setStatus(int status) {
        this.status = status;
    }

    /** With fill off the playlist comes back without placements. */
    public void setFill(boolean fill) {
        this.fill = fill;
    }

    @Override
    public void handle(StandInService.Request request, HttpExchange exchange) throws IOException {
        String name = request.path.substring("/videoad/".length());
        if (name.matches("dynamic_(pre|mid|post)roll_playlist\\.xml")) {
            if (status != 200) {
                StandInService.reply(exchange, status, "text/plain", new byte[0]);
                return;
            }
            String slot = queryValue(request.query, "slot_type");
            StandInService.reply(exchange, 200, "text/xml",
                    playlist("http://" + request.host + "/videoad/", slot).getBytes(StandardCharsets.UTF_8));
        } else if (name.startsWith("media/") && name.endsWith(".png")) {
            StandInService.reply(exchange, 200, "image/png", square(new Color(0xC62828), 64));
        } else if (name.startsWith("track/") || name.startsWith("click/")
                || name.equals("static_register_unfilled_request.gif")) {
            StandInService.reply(exchange, 200, "text/plain", new byte[0]);
        } else {
            StandInService.reply(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private String playlist(String base, String slot) {
        StringBuilder xml = new StringBuilder("<playlist>");
        if (fill && slot != null && slot.matches("PREROLL|MIDROLL|POSTROLL")) {
            String id = slot.toLowerCase();
            xml.append("<placement guid=\"").append(id).append("-1\" name=\"").append(id)
               .append("\" slot_type=\"").append(slot).append("\" click_url=\"").append(base).append("click/").append(id).append("\">");
            for (String[] r : RENDITIONS) {
                String ext = r[0].equals("video/3gpp") ? "3gp" : "mp4";
                xml.append("<media url=\"").append(base).append("media/").append(id).append('_').append(r[1]).append('.').append(ext)
                   .append("\" mime_type=\"").append(r[0]).append("\" bitrate=\"").append(r[1]).append("\"/>");
            }
            for (String event : new String[] {"start", "complete", "click"}) {
                xml.append("<tracking event=\"").append(event).append("\" url=\"").append(base).append("track/").append(event)
                   .append("?placement=").append(id).append("\"/>");
            }
            xml.append("<overlay image_url=\"").append(base).append("media/overlay_").append(id)
               .append(".png\" click_url=\"").append(base).append("click/").append(id).append("-overlay\"")
               .append(" x=\"80\" y=\"10\" width=\"15\" height=\"15\" start_time=\"1\" duration=\"4\"/>");
            xml.append("</placement>");
        }
        return xml.append("</playlist>").toString();
    }

    private static String queryValue(String query, String key) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }

    private static byte[] square(Color color, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
