/*
 * Turns messages into promo calls on the Fluffy activity. When arg1 is 0 it shows the promo, when
 * arg1 is 1 it hides it, and any other value does nothing.
 */
package com.lormelix.fluffybirdsfreenew;

import android.os.Handler;
import android.os.Message;

final class ActionHandler extends Handler {
	final Fluffy activity;

	ActionHandler(Fluffy fluffy) {
		super();
		this.activity = fluffy;
	}

	@Override
	public final void handleMessage(Message msg) {
		if(msg.arg1 == 0) {
			activity.showPromo();
			return;
		}

		if(msg.arg1 == 1) {
			activity.hidePromo();
		}
	}
}
