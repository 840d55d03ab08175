package com.jalravia.callback;

/**
 * The events handed to TrackerListener.onEvents.
 */
public class CallbackEvents {
}
