/*
 * Receives the result of the Facebook authorisation dialog and forwards it to the Fluffy activity.
 * A cancel resets the request state, completion hands control to handleFacebookState without using
 * the bundle, and both kinds of error call onSignInFailed.
 */
package com.lormelix.fluffybirdsfreenew;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

final class SessionListener implements Facebook.DialogListener {
	Fluffy owner;

	public SessionListener(Fluffy owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onCancel() {
		owner.resetRequestState();
	}

	@Override
	public final void onComplete(Bundle bundle) {
		owner.handleFacebookState();
	}

	@Override
	public final void onError(DialogError error) {
		owner.onSignInFailed();
	}

	@Override
	public final void onFacebookError(FacebookError error) {
		owner.onSignInFailed();
	}

}
