/*
 * Detects shakes from accelerometer readings and calls SensorHelper.callback.onAdEvent() when one
 * is found. Each reading is compared with the previous one. The absolute change in the sum of the
 * three axes, divided by the milliseconds elapsed, is tested against SensorHelper.threshold. A
 * shake also has to be at least SensorHelper.updateInterval ms after the previous over-threshold
 * reading.
 */
package com.lormelix.fluffybirdsfreenew;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class ShakeDetector implements SensorEventListener {
	private long eventTimestamp;
	private long timeDelta;
	private long lastTimestamp;
	private long lastShakeTime;
	private float accelX;
	private float accelY;
	private float accelZ;
	private float prevX;
	private float prevY;
	private float prevZ;
	private float acceleration;

	ShakeDetector() {
		super();
		this.eventTimestamp = 0;
		this.timeDelta = 0;
		this.lastTimestamp = 0;
		this.lastShakeTime = 0;
		this.accelX = 0f;
		this.accelY = 0f;
		this.accelZ = 0f;
		this.prevX = 0f;
		this.prevY = 0f;
		this.prevZ = 0f;
		this.acceleration = 0f;
	}

	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public final void onSensorChanged(SensorEvent event) {
		// SensorEvent.timestamp is in nanoseconds; the threshold and the interval are per millisecond.
		this.eventTimestamp = event.timestamp / 1000000L;
		this.accelX = event.values[0];
		this.accelY = event.values[1];
		this.accelZ = event.values[2];
		// A lastTimestamp of 0 marks the first reading. It only records a baseline, and that time
		// also counts as the last shake, so no shake can fire within updateInterval of the first
		// event.
		if(this.lastTimestamp == 0) {
			this.lastTimestamp = this.eventTimestamp;
			this.lastShakeTime = this.eventTimestamp;
			this.prevX = this.accelX;
			this.prevY = this.accelY;
			this.prevZ = this.accelZ;
		} else {
			this.timeDelta = this.eventTimestamp - this.lastTimestamp;
			// Readings with the same or an earlier millisecond are skipped entirely. The baseline
			// is not updated, so the next reading is compared with the older one.
			if(this.timeDelta > 0) {
				// Only the summed change is measured, so opposite changes on two axes cancel out.
				// For example, a sum moving from 9.8 to 29.8 over 20 ms gives 20 / 20 = 1.0 per
				// ms.
				this.acceleration = (Math.abs(this.accelX+this.accelY+this.accelZ-this.prevX-this.prevY-this.prevZ))/this.timeDelta;
				if(acceleration > SensorHelper.threshold) {
					if((this.eventTimestamp-this.lastShakeTime) >= SensorHelper.updateInterval) {
						SensorHelper.callback.onAdEvent();/// "ON SHAKE" event
					}
					// This is updated on every over-threshold reading, fired or not. Under
					// continuous shaking with readings closer together than updateInterval, the
					// callback fires once and then stays silent until there is a pause.
					this.lastShakeTime = this.eventTimestamp;
				}

				this.prevX = this.accelX;
				this.prevY = this.accelY;
				this.prevZ = this.accelZ;
				this.lastTimestamp = this.eventTimestamp;
			}
		}
	}
}
