package com.miveto.sdk.sensor;

/**
 * Told by ASVOrientationManager which side of the device is up, and of every orientation
 * reading (azimuth, pitch, roll in degrees).
 */
public interface ASVOrientationListener {

	/**
	 * Called for every reading, after any side call made for that same reading.
	 */
	public void onOrientationChanged(float azimuth, float pitch, float roll);

	public void onTopUp();

	public void onBottomUp();

	public void onRightUp();

	public void onLeftUp();
}
