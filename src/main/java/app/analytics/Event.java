/*
 * Records one analytics occurrence: a context, an action and an optional parameter. Each event is
 * stamped at construction with the current time in whole seconds and the default zone's raw offset
 * in seconds. Events are Serializable so the store can write lists of them to a file, and toString
 * renders the JSON object that the payload places in its events array.
 */
package app.analytics;

import android.text.format.Time;

import java.io.Serializable;
import java.util.TimeZone;

public final class Event implements Serializable {

    private long timestamp;
    private String context;
    private String action;
    private String parameter;
    private String timeZone;

    public Event(String context, String action) {
        this(context, action, null);
    }

    public Event(String context, String action, String parameter) {
        Time time = new Time();
        time.setToNow();
        // Dividing milliseconds by 1000 truncates to whole seconds, so 1500 ms becomes 1.
        this.timestamp = time.toMillis(false) / 1000;
        // getRawOffset leaves out daylight saving; a zone at UTC+1 gives 3600000 ms, stored as the
        // string "3600".
        this.timeZone = Integer.toString(TimeZone.getDefault().getRawOffset() / 1000);
        this.context = context;
        this.action = action;
        this.parameter = parameter;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof Event))
            return false;
        Event otherEvent = (Event) other;
        // timeZone is not compared, so two events that differ only in offset are equal.
        if (timestamp != otherEvent.timestamp)
            return false;
        if (!(context == null ? otherEvent.context == null : context.equals(otherEvent.context)))
            return false;
        if (!(action == null ? otherEvent.action == null : action.equals(otherEvent.action)))
            return false;
        if (!(parameter == null ? otherEvent.parameter == null : parameter.equals(otherEvent.parameter)))
            return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Only timestamp and context are hashed, both of which equals compares, so equal events
        // always share a hash.
        return ((int) (timestamp ^ (timestamp >>> 32))) + 31 * (context == null ? 0 : context.hashCode());
    }

    @Override
    public final String toString() {
        // Builds the JSON by concatenation, with quotes and backslashes in the fields escaped. A
        // null parameter is written as an empty string, while a null context or action is written
        // as "null".
        return "{\"context\":\"" + escape(context) + "\", "
            + "\"action\":\"" + escape(action) + "\", "
            + "\"parameter\":\"" + escape(parameter == null ? "" : parameter) + "\", "
            + "\"time\":" + timestamp + ", "
            + "\"timeZone\":\"" + timeZone + "\"}";
    }

    private static String escape(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

}
