/*
 * Sends analytics events through a single lazily created instance that wraps Tracker. Callers pass
 * a screen's id array plus a button index. The pair is looked up in a table to find the event's
 * category and action, and a game mode number can be turned into a label. There is no setup beyond
 * getInstance; every track method forwards one Event to Tracker.
 */
package com.lormelix.fluffybirdsfreenew;

import android.util.Pair;

import app.analytics.Event;
import app.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class EventTracker {
	/**
	 * Created by the first call to getInstance and reused after that.
	 */
	private static EventTracker instance;
	/**
	 * Maps a (screen id array, Integer button index) Pair to a (category, action) Pair of Strings.
	 */
	private final Map eventNames;
	private final Map modeNames;
	private final Tracker tracker;

	private EventTracker() {
		this.eventNames = new HashMap();
		this.modeNames = new HashMap();
		this.tracker = Tracker.getInstance();
		// Keys hold the int[] arrays themselves, and arrays compare by identity. A lookup
		// therefore only matches when the caller passes the very same GameRenderer array object,
		// not an equal copy.
		this.eventNames.put(new Pair(GameRenderer.idleFrames, Integer.valueOf(1)), new Pair("", "options"));
		this.eventNames.put(new Pair(GameRenderer.idleFrames, Integer.valueOf(2)), new Pair("", "scores"));
		this.eventNames.put(new Pair(GameRenderer.idleFrames, Integer.valueOf(3)), new Pair("", "awards"));
		this.eventNames.put(new Pair(GameRenderer.actionIds, Integer.valueOf(0)), new Pair("", "menu"));
		this.eventNames.put(new Pair(GameRenderer.actionIds, Integer.valueOf(1)), new Pair("", "scores"));
		this.eventNames.put(new Pair(GameRenderer.actionIds, Integer.valueOf(2)), new Pair("", "playagain"));
		this.eventNames.put(new Pair(GameRenderer.levelCompleteBatch, Integer.valueOf(0)), new Pair("", "menu"));
		this.eventNames.put(new Pair(GameRenderer.levelCompleteBatch, Integer.valueOf(1)), new Pair("", "scores"));
		this.eventNames.put(new Pair(GameRenderer.levelCompleteBatch, Integer.valueOf(2)), new Pair("", "next"));
		this.eventNames.put(new Pair(GameRenderer.buttonIds, Integer.valueOf(0)), new Pair("", "continue"));
		this.eventNames.put(new Pair(GameRenderer.buttonIds, Integer.valueOf(1)), new Pair("", "restart"));
		this.eventNames.put(new Pair(GameRenderer.buttonIds, Integer.valueOf(2)), new Pair("", "options"));
		this.eventNames.put(new Pair(GameRenderer.buttonIds, Integer.valueOf(3)), new Pair("", "quit"));
		this.eventNames.put(new Pair(GameRenderer.creditsSprites, Integer.valueOf(4)), new Pair("", "howtoplay"));
		this.eventNames.put(new Pair(GameRenderer.creditsSprites, Integer.valueOf(5)), new Pair("", "credits"));
		this.eventNames.put(new Pair(GameRenderer.exitFrames, Integer.valueOf(0)), new Pair("", "ratenow"));
		this.eventNames.put(new Pair(GameRenderer.exitFrames, Integer.valueOf(1)), new Pair("", "cancel"));
		// Mode numbers 0, 1 and 2 become the labels "casual", "relaxation" and "puzzle"; any other
		// mode has no entry and yields null.
		this.modeNames.put(Integer.valueOf(0), "casual");
		this.modeNames.put(Integer.valueOf(1), "relaxation");
		this.modeNames.put(Integer.valueOf(2), "puzzle");
	}

	public static EventTracker getInstance() {
		if(instance == null) {
			instance = new EventTracker();
		}

		return instance;
	}

	/**
	 * The mode is boxed and looked up in modeNames. For example, mode 2 sends a "play" event
	 * labelled "puzzle", while mode 7 sends it with a null label.
	 */
	public final void trackPlay(int mode) {
		tracker.track(new Event("", "play", (String)this.modeNames.get(mode)));
	}

	public final void trackEvent(String category, String action) {
		tracker.track(new Event(category, action));
	}

	public final void trackEventWithValue(String category, String action, String label) {
		tracker.track(new Event(category, action, label));
	}

	/**
	 * Unregistered combinations are skipped quietly. For example, buttonIds with index 3 sends the
	 * action "quit", but buttonIds with index 9 sends nothing.
	 */
	public final void trackScreenAction(int[] ids, int buttonIndex) {
		Pair pair = (Pair) this.eventNames.get(new Pair(ids, Integer.valueOf(buttonIndex)));
		if(pair != null) {
			tracker.track(new Event((String)pair.first, (String)pair.second));
		}
	}

	/**
	 * Unlike trackScreenAction there is no null check, so the (ids, buttonIndex) pair must be
	 * registered in eventNames. Otherwise reading pair.first throws a NullPointerException.
	 */
	public final void trackScreenActionWithMode(int[] ids, int buttonIndex, int mode) {
		final Pair pair = (Pair) eventNames.get(new Pair(ids, buttonIndex));

		final String value = (String) modeNames.get(mode);
		tracker.track(new Event((String)pair.first, (String)pair.second, value));
	}
}
