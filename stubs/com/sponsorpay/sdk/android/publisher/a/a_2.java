/*
 * Stand-in for an interface of the offer-wall SDK (com.sponsorpay), which is not in the tree:
 * SponsorPayListener implements it; its callers use no members.
 */
package com.sponsorpay.sdk.android.publisher.a;

public interface a_2 {
}
