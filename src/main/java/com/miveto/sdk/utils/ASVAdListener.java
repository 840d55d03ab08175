package com.miveto.sdk.utils;

/**
 * Receives the state of an ad request and of the shown ad, as reported through
 * ASVUtils.adListenerStatus.
 */
public interface ASVAdListener {

	public void adOpened(boolean opened);

	public void attemptingToFetchAd(String message);

	public void failedToReceiveAd(String message);

	public void userClickedThrough(boolean clicked);

	public void userClosedAd(boolean closed);
}
