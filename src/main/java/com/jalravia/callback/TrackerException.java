/*
 * Checked throwable carrying a message plus a numeric code and a detail string; it is the type
 * TrackerListener.onFailure receives.
 */
package com.jalravia.callback;

public final class TrackerException extends Throwable {

    private int code;
    private String detail;

    public TrackerException(String message, int code, String detail) {
        super(message);
        this.code = code;
        this.detail = detail;
    }
}
