package com.lormelix.fluffybirdsfreenew;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.miveto.sdk.manager.ASVAdManager;
import com.miveto.sdk.utils.ASVAdListener;

/**
 * Exists only to show one ad. It finishes itself once the ad fails to load, is clicked through or
 * is closed, so it never stays on screen afterwards.
 */
public class AppSavvyActivity extends Activity implements ASVAdListener{

	
	@Override
	public void adOpened(boolean opened) {
		Log.d("Fluffy_AppSavvy", "ad opened");

	}

	@Override
	public void attemptingToFetchAd(String message) {
		Log.d("Fluffy_AppSavvy", "attempting to fetch ad");
	}

	@Override
	public void failedToReceiveAd(String message) {
		Log.d("Fluffy_AppSavvy", "failed to receive ad");
		// Without an ad there is nothing to show, so the activity closes at once.
		finish();
	}

	@Override
	public void userClickedThrough(boolean clicked) {
		Log.d("Fluffy_AppSavvy", "user clicked through");
		finish();
	}

	@Override
	public void userClosedAd(boolean closed) {
		Log.d("Fluffy_AppSavvy", "user closed ad");
		finish();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ASVAdManager adManager = new ASVAdManager(getBaseContext(), this);
		adManager.setAdListener(this);
		adManager.init("{'act':'game/complete','pos':'4','frame':'2','siteId':YOUR_SITE_ID}");
	
	}

}
