/*
 * Stand-in for the social network SDK's service error (outside code): the service answered with an
 * error, or with nothing.
 */
package com.a.a;

public class e extends RuntimeException {
    public e(String message) {
        super(message);
    }
}
