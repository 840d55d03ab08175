/*
 * Stand-in for the Facebook Android SDK's service error, com.facebook.android.FacebookError
 * (outside code): the service answered with an error, or with nothing.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {
    public FacebookError(String message) {
        super(message);
    }
}
