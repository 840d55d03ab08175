/*
 * Keeps all sensor state in static fields, so there is one listener for the whole process.
 * isSupported() stores the manager and sensor that startListening() registers with, and
 * stopListening() unregisters and drops the listener. Each reading is sorted into one of four
 * sides. A side callback fires only when the side changes, and onOrientationChanged fires for
 * every reading.
 */
package com.miveto.sdk.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.miveto.sdk.videoview.ASVFSVideoView;

import java.util.List;

/**
 * Follows the orientation sensor for the video ad (ASVFSVideoView.getContext()) and tells one
 * listener which side is up whenever that changes, and every reading.
 */
public class ASVOrientationManager {

	private static SensorManager sensorManager;
	private static Sensor sensor;
	private static ASVOrientationListener listener;
	private static boolean running = false;

	private static final int TOP = 0, BOTTOM = 1, LEFT = 2, RIGHT = 3;
	/**
	 * -1 matches none of the four sides. Because startListening resets side to -1, the first
	 * reading that falls in a band always fires a side callback, even when it is the same side as
	 * in the last session.
	 */
	private static int side = -1;

	/**
	 * True when the device has an orientation sensor.
	 */
	public static boolean isSupported() {
		Context context = ASVFSVideoView.getContext();
		if (context == null) {
			return false;
		}
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
		sensor = sensors.isEmpty() ? null : sensors.get(0);
		return sensor != null;
	}

	/**
	 * Registers the listener in place of any earlier one; call isSupported() first.
	 */
	public static void startListening(ASVOrientationListener orientationListener) {
		stopListening();
		listener = orientationListener;
		side = -1;
		// running keeps what registerListener returned, so stopListening only unregisters after a
		// registration that succeeded.
		running = sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public static void stopListening() {
		if (running && sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
		running = false;
		listener = null;
	}

	private static final SensorEventListener sensorEventListener = new SensorEventListener() {

		public void onAccuracyChanged(Sensor s, int accuracy) {
		}

		public void onSensorChanged(SensorEvent event) {
			if (listener == null) {
				return;
			}
			float azimuth = event.values[0];
			float pitch = event.values[1];
			float roll = event.values[2];
			int now = side;
			// Pitch is tested before roll. Pitch -90 gives TOP even with roll 60, and pitch 10
			// with roll 60 gives RIGHT. Pitch 10 with roll 10 matches no band and keeps the last
			// side, so no side callback fires.
			if (pitch < -45 && pitch > -135) {
				now = TOP;
			} else if (pitch > 45 && pitch < 135) {
				now = BOTTOM;
			} else if (roll > 45) {
				now = RIGHT;
			} else if (roll < -45) {
				now = LEFT;
			}
			if (now != side) {
				side = now;
				switch (side) {
				case TOP:
					listener.onTopUp();
					break;
				case BOTTOM:
					listener.onBottomUp();
					break;
				case LEFT:
					listener.onLeftUp();
					break;
				case RIGHT:
					listener.onRightUp();
					break;
				}
			}
			listener.onOrientationChanged(azimuth, pitch, roll);
		}
	};
}
