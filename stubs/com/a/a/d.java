/*
 * Stand-in for the social network SDK's sign-in listener (outside code): told how a sign-in ended.
 */
package com.a.a;

import android.os.Bundle;

public interface d {
    /** The player cancelled the sign-in. */
    void a();

    /** Signed in; the values hold the session token. */
    void a(Bundle values);

    /** The sign-in dialog failed. */
    void a(a_2 error);

    /** The social service refused the sign-in. */
    void a(e error);
}
