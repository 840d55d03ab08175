/*
 * Stand-in for the social network SDK's sign-in dialog error (outside code).
 */
package com.a.a;

public class a_2 extends Throwable {
    public a_2(String message) {
        super(message);
    }
}
