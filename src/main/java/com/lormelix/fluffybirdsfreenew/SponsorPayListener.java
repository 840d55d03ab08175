/*
 * Stores the host activity for the SponsorPay publisher listener interface it implements. The
 * class declares no methods of its own.
 */
package com.lormelix.fluffybirdsfreenew;

final class SponsorPayListener implements com.sponsorpay.sdk.android.publisher.a.a_2 {
	final Fluffy activity;

	SponsorPayListener(Fluffy hostActivity) {
		super();
		this.activity = hostActivity;
	}
}
