package com.lormelix.fluffybirdsfreenew;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Any message, whatever its content, starts Facebook authorisation asking for the "publish_stream"
 * permission. The outcome is delivered to a new SessionListener for the same activity.
 */
final class PermissionHandler extends Handler {
	final Fluffy activity;

	PermissionHandler(Fluffy hostActivity) {
		super();
		this.activity = hostActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Log.v("Debug", "handleMessage");
		activity.facebookSession.authorize(activity, new String[]{"publish_stream"}, new SessionListener(activity));
	}
}
