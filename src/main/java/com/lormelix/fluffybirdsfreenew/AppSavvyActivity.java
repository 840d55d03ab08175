package com.lormelix.fluffybirdsfreenew;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.miveto.sdk.manager.ASVAdManager;
import com.miveto.sdk.utils.ASVAdListener;

public class AppSavvyActivity extends Activity implements ASVAdListener{

	
	@Override
	public void adOpened(boolean arg0) {
		Log.d("Fluffy_AppSavvy", "ad opened");

	}

	@Override
	public void attemptingToFetchAd(String arg0) {
		Log.d("Fluffy_AppSavvy", "attempting to fetch ad");
	}

	@Override
	public void failedToReceiveAd(String arg0) {
		Log.d("Fluffy_AppSavvy", "failed to receive ad");
		finish();
	}

	@Override
	public void userClickedThrough(boolean arg0) {
		Log.d("Fluffy_AppSavvy", "user clicked through");
		finish();
	}

	@Override
	public void userClosedAd(boolean arg0) {
		Log.d("Fluffy_AppSavvy", "user closed ad");
		finish();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ASVAdManager adManger = new ASVAdManager(getBaseContext(), this);
		adManger.setAdListener(this);
		adManger.init("{'act':'game/complete','pos':'4','frame':'2','siteId':YOUR_SITE_ID}");
	
	}

}
