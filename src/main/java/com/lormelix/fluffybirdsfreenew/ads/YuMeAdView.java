/*
 * Full-screen activity that builds a RelativeLayout holding a FrameLayout holding a SurfaceView in
 * code and hands them to the shared YuMeAdManager instance. onCreate records the screen size,
 * flags large screens as tablets, builds the view tree and attaches the activity to the manager.
 * When the surface is created, the height taken by bars is measured into systemBarHeight. The
 * frame and surface are then sized to the display width by the display height minus that amount,
 * and passed to the manager. The activity finishes if the manager then reports it is not ready.
 * Portrait and landscape changes rerun the resize, and onStop pauses the manager.
 */
package com.lormelix.fluffybirdsfreenew.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class YuMeAdView extends Activity implements SurfaceHolder.Callback
{
	String logTag = "YuMeSViewSampleApp";
	YuMeAdManager adManager;
	/**
	 * Written in onCreate with portrait-style values: an 800x480 display at rotation 90 stores
	 * width 480 and height 800.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
	private RelativeLayout rootLayout = null;
	FrameLayout frameLayout = null;
	private SurfaceView surfaceView = null;
	/**
	 * Zero until surfaceCreated sets it, so a resize before then uses the full display height.
	 */
	private int systemBarHeight = 0;
	public boolean isTablet = false;
	
	/**
	 * Reads the current display size, which follows the current rotation, and gives both views
	 * width by height minus systemBarHeight. For example, 480x800 with a 50 bar gives 480x750. A
	 * view without layout params gets new FrameLayout params.
	 */
	private void resizeViews()
	{
		Display display = getWindowManager().getDefaultDisplay(); 
		
		int width = display.getWidth();  
		int height = display.getHeight();		  
	
		// Clears root padding so the children's sizes are not inset from the root's edges.
		if(rootLayout != null)
			rootLayout.setPadding(0, 0, 0, 0);
		
		if(frameLayout != null)
		{
			ViewGroup.LayoutParams lparams = frameLayout.getLayoutParams();
	    	if(lparams == null)
	    	{
		    	lparams = new FrameLayout.LayoutParams(width , height - systemBarHeight);
	    	}
	    	else
	    	{
	    		lparams.width = width;
		        lparams.height = height - systemBarHeight;
	    	}

	        frameLayout.setLayoutParams(lparams);

	        Log.d(logTag, "Resizing FLayout: Width: " + frameLayout.getLayoutParams().width + ", Height: " + frameLayout.getLayoutParams().height);
		}
		
		if(surfaceView != null)
		{
			ViewGroup.LayoutParams lparams = surfaceView.getLayoutParams();
	    	if(lparams == null)
	    	{
		    	lparams = new FrameLayout.LayoutParams(width, height - systemBarHeight);
	    	}
	    	else
	    	{
	    		lparams.width = width;
		        lparams.height = height - systemBarHeight;
	    	}

	        surfaceView.setLayoutParams(lparams);

	        Log.d(logTag, "Resizing SurfaceView: Width: " + surfaceView.getLayoutParams().width + ", Height: " + surfaceView.getLayoutParams().height);
		}
	}
	
	public final Context getAppContext()
	{
		return this.getApplicationContext();
	}
	
	public final Context getActivityContext()
	{
		return this;
	};
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Only landscape and portrait trigger a resize; undefined and square only log.
		switch(newConfig.orientation)		
		{
		case Configuration.ORIENTATION_UNDEFINED:
			Log.d(logTag, "New Orientation: UNDEFINED");
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			Log.d(logTag, "New Orientation: LANDSCAPE");
			resizeViews();
			//Resize the layout as per the orientation change.
			break;
		case Configuration.ORIENTATION_PORTRAIT: 
			Log.d(logTag, "New Orientation: PORTRAIT");
			resizeViews();
			//Resize the layout as per the orientation change.
			break;
		case Configuration.ORIENTATION_SQUARE:
			Log.d(logTag, "New Orientation: SQUARE");
			break;

		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate so the window is created with it.
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
		
		// Get screen dimensions.
		Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		// Transpose the width/height if it is landscape.
		switch (display.getRotation())
		{
			case Surface.ROTATION_0 :
			case Surface.ROTATION_180 :
				// Portrait
				Log.i(logTag, "Current Display Orientation: PORTRAIT.");
				break;

			case Surface.ROTATION_90 :
			case Surface.ROTATION_270 :
				// Landscape
				Log.i(logTag, "Current Display Orientation: LANDSCAPE.");
				// Swaps the values when the display is rotated a quarter turn, so screenWidth
				// holds the shorter side in the usual phone case.
				screenWidth = display.getHeight();
				screenHeight = display.getWidth();
				break;
			}
		Log.i(logTag, "Device Resolution: Width: " + screenWidth + ", Height: " + screenHeight);
		
		//Identify a Device as Phone or Tablet.
		isTablet = false;
		// Masks the size bits of screenLayout and compares them with LARGE, so large and any
		// bigger size class count as a tablet.
		if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
		{
			isTablet = true;
			Log.i(logTag, "Device is identified as an Android TABLET.");
		}
		else
			Log.i(logTag, "Device is identified as an Android PHONE.");
		
		adManager = YuMeAdManager.getInstance();
		rootLayout = new RelativeLayout(this);
		if(rootLayout != null)
		{		
			RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams (
					RelativeLayout.LayoutParams.MATCH_PARENT, 
		            RelativeLayout.LayoutParams.MATCH_PARENT);
		
		  	rootLayout.setLayoutParams(rootLayoutParams);		  	
		}
		
    	frameLayout = new FrameLayout(this);
    	if(frameLayout != null)
		{		
			RelativeLayout.LayoutParams fLayoutParams = new RelativeLayout.LayoutParams (
		            RelativeLayout.LayoutParams.MATCH_PARENT, 
		            RelativeLayout.LayoutParams.MATCH_PARENT);
		
		    frameLayout.setLayoutParams(fLayoutParams);
		}
    	
		// Window features must be requested before setContentView, so this call stays above it.
		this.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		this.setContentView(rootLayout);
		
		if (frameLayout != null)
			frameLayout.removeView(surfaceView);
		
	    if (rootLayout != null)
	    	rootLayout.removeView(frameLayout);
	    
	    // The holder callback registered here is what makes surfaceCreated run on this activity,
	    // where sizing and the view handoff happen.
	    if (surfaceView == null)
		{
			//Create SurfaceView object.

			surfaceView = new SurfaceView(this);

			// Initializing SurfaceHolder callback.
			SurfaceHolder holder = surfaceView.getHolder();
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			holder.addCallback(this);
		}
	    
	    if (frameLayout != null)
			frameLayout.addView(surfaceView);
		
	    if (rootLayout != null)
	    	rootLayout.addView(frameLayout);
	    
	    // Set Adman Context
	    adManager.attach(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		adManager.pause();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	   // do nothing
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
			// Measures the visible display frame and the content view's top to derive the bar
			// heights. For example, with frame top 25 and content top 25, the title bar is 0 and
			// the status bar is 25.
			Rect rectangle= new Rect();
			Window window= getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
			int contentViewTop= window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
			int titleBarHeight = 0;
			int statusBarHeight = 0;
			
			if(contentViewTop > 0)
				titleBarHeight= contentViewTop - rectangle.top;

			if(contentViewTop != 0)
				statusBarHeight = rectangle.top;
			
			// A bar that shortens the visible frame at the bottom is measured against the display height,
			// so the surface view's height excludes it.
			Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			int windowBottom = rectangle.bottom;
			
			// When the visible frame ends above the display bottom, the gap is taken as the
			// status bar height and goes into systemBarHeight with the title bar height.
			if (windowBottom < display.getHeight())
			{
				// Use the height of the bar at the bottom as the status bar height.
				statusBarHeight = display.getHeight() - windowBottom;
				systemBarHeight = statusBarHeight + titleBarHeight;
			}
			else
			{
				systemBarHeight = statusBarHeight + titleBarHeight;
			}
			
			Log.i(logTag, "Status Bar Height: " + statusBarHeight +  ", Title Bar Height: " + titleBarHeight);
			Log.i(logTag, "Status Bar & Title Bar Height: " + systemBarHeight);
			// Runs after systemBarHeight is set, so the views are shortened by the measured bars.
			resizeViews();
		    
			adManager.attachViews(frameLayout, surfaceView);
			// Checked after attachViews so the manager has both activity and views before
			// readiness is judged.
			if (!adManager.isReady())
				finish();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// do nothing
	}
	
}
