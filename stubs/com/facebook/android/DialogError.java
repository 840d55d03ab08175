/*
 * Stand-in for the Facebook Android SDK's sign-in dialog error, com.facebook.android.DialogError
 * (outside code).
 */
package com.facebook.android;

public class DialogError extends Throwable {
    public DialogError(String message) {
        super(message);
    }
}
