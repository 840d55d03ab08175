/*
 * Wraps a drained list of events with platform version, app version and device model, and renders
 * them as one JSON object for upload. The list's own toString supplies the array brackets and each
 * Event's JSON.
 */
package app.analytics;

import java.util.List;

public final class EventPayload {

    private List events;
    private String platformVersion;
    private String appVersion;
    private String deviceModel;

    public EventPayload(List events, String platformVersion, String appVersion, String deviceModel) {
        this.events = events;
        this.platformVersion = platformVersion;
        this.appVersion = appVersion;
        this.deviceModel = deviceModel;
    }

    @Override
    public final String toString() {
        return "{\"platformVersion\":\"" + platformVersion + "\", "
            + "\"appVersion\":\"" + appVersion + "\", "
            + "\"deviceModel\":\"" + deviceModel + "\", "
            + "\"events\":" + events + "}";
    }
}
