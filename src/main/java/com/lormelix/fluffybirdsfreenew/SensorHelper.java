/*
 * Manages one shared accelerometer listener through static state. start registers a ShakeDetector
 * with the system SensorManager at game delay and stores the callback, and stop unregisters it.
 * isSensorAvailable reports whether any accelerometer exists, computing that once and caching it.
 * isListening reports the last registration result, or false after stop or before any start.
 */
package com.lormelix.fluffybirdsfreenew;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public final class SensorHelper
{
  private static Sensor accelerometer = null;
  private static Boolean available = null;
  static AdCallback callback = null;
  private static boolean listening = false;
  private static SensorManager sensorManager;
  private static SensorEventListener sensorListener = new ShakeDetector();

  static int updateInterval = 1000;
  static float threshold = 0.2F;

  public static boolean isListening()
  {
    return listening;
  }

  public static boolean isSensorAvailable()
  {
    // The first call decides the answer: if no context exists then, FALSE is cached, and later
    // calls keep returning it.
    if (available == null)
    {
      if (Fluffy.getContext() != null)
      {
        sensorManager = (SensorManager)Fluffy.getContext().getSystemService(Context.SENSOR_SERVICE);
        boolean hasAccelerometer = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0;
        available = new Boolean(hasAccelerometer);
      }
      else
      {
        available = Boolean.FALSE;
      }
    }
    return available.booleanValue();
  }

  public static void start(AdCallback listener)
  {
    sensorManager = (SensorManager)Fluffy.getContext().getSystemService(Context.SENSOR_SERVICE);
    List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
    // With no accelerometer, nothing is registered, the callback is not stored, and listening
    // keeps its previous value.
    if (sensors.size() > 0)
    {
      // The first accelerometer in the system list is used.
      accelerometer = sensors.get(0);
      // listening reflects whether registration succeeded.
      listening = sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
      callback = listener;
    }
  }

  public static void stop()
  {
    // listening is cleared before unregistering, so it reads false even if unregisterListener
    // throws. Any such exception is caught and ignored.
    listening = false;
    try
    {
      if ((sensorManager != null) && (sensorListener != null))
        sensorManager.unregisterListener(sensorListener);
      return;
    }
    catch (Exception ignored)
    {
    }
  }
}
