package com.lormelix.fluffybirdsfreenew;

/**
 * Single no-argument callback: implementers learn only that an event occurred.
 */
public interface AdCallback {
	
	public void onAdEvent();

}
