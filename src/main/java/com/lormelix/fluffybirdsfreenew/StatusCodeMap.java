/*
 * Implements dq for StatusCode, which creates one instance in its static initialiser.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.dq;

final class StatusCodeMap implements dq {

	public StatusCodeMap() {
		super();
	}
}
