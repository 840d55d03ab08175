package com.miveto.sdk.utils;

/**
 * An ad source the app drives: it registers its listener, then starts the request with the ad
 * request parameters as JSON.
 */
public interface ASVAd {

	public void setAdListener(ASVAdListener adListener);

	public void init(String apRequestParams);
}
