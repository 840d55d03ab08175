package com.lormelix.fluffybirdsfreenew;

import android.os.Bundle;

final class SessionListener implements com.a.a.d {
	Fluffy owner;

	public SessionListener(Fluffy owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void a() {
		owner.resetRequestState();
	}

	@Override
	public final void a(Bundle bundle) {
		owner.handleFacebookState();
	}

	@Override
	public final void a(com.a.a.a_2 error) {
		owner.onFacebookTimeout();
	}

	@Override
	public final void a(com.a.a.e error) {
		owner.onFacebookTimeout();
	}

}
