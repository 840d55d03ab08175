/*
 * Shows an HTML ad full screen in an ASVCustomWebView, sends open, close and action event requests
 * through ASVConnectionUtils, and shows an error screen that closes the activity when loading
 * fails. onCreate reads the ad and event data from the intent extras, builds the page, and then
 * either loads it from the cache or loads it and caches it. The static pageLoading flag,
 * loadingHandler and loadingTimer are public so other classes can signal loading results, and
 * onDestroy resets them. The JavaScript bridge can close the activity or report action button
 * clicks through listeners.
 */
package com.miveto.sdk.webview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.miveto.sdk.manager.ASVAdManager;
import com.miveto.sdk.utils.ASVConnectionUtils;
import com.miveto.sdk.utils.ASVConstant;
import com.miveto.sdk.utils.ASVScreenReceiver;
import com.miveto.sdk.utils.ASVUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ASVFSWebView extends Activity implements ASVConstant {
	private TextView errorText;
	private VideoView mVideoView;
	private String htmlAD;
	private String sdkFrameStyle;
	private String adResponse;
	/**
	 * Read by loadingHandler to choose between the error screen and the web view; onDestroy sets
	 * it back to true for the next instance.
	 */
	public static boolean pageLoading=true;
	private Context context;
	String envURL;
	private boolean bVideo;
	String[] eventValue;
	ASVCustomWebView mWebView;
	/**
	 * Created in onCreate; after handling a message it cancels loadingTimer, so that timer must
	 * already exist when a message arrives.
	 */
	public static Handler loadingHandler;
	public static Timer loadingTimer;
	/**
	 * Created when the activity is constructed, so finish() runs on the main thread even though
	 * the message is sent from a Timer thread.
	 */
	Handler errMsgHandler =new Handler(){

		public void handleMessage(Message msg) {
			finish();
			errMsgTimer.cancel();
		}

	};
	RelativeLayout errorLayout;
	Timer errMsgTimer;

	/**
	 * A one-shot task fires after 1000 ms and posts to errMsgHandler, so the error screen stays up
	 * for about one second before the activity finishes. Each call replaces errMsgTimer.
	 */
	final void startErrMsgTimer() {
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				errMsgHandler.sendEmptyMessage(0);
				errMsgTimer.cancel();
			}
		};
		errMsgTimer = new Timer();
		errMsgTimer.schedule(timerTask, 1000);
	}

	/**
	 * Passes no base URL and no history URL, so only absolute URLs in the ad HTML resolve.
	 */
	private final void webViewLoadData(WebView view, String data) 
	{ 
		view.loadDataWithBaseURL(null, data, "text/html", "utf-8", null); 
	}

	/**
	 * Reattaches the layout, then tells the page its orientation as 0 or 90. If the web view holds
	 * a "vView" video, it restarts it at the saved position and sets bVideo so onPause and
	 * onResume handle it. Any other orientation value only reattaches the layout.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(mWebView.getLayout());
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mWebView.loadUrl("javascript:updateOrientation(0);");
			if (mWebView.getVideoInfo().containsKey("vView")) {
				mVideoView = (VideoView) (mWebView.getVideoInfo()).get("vView");
				bVideo=true;
				mVideoView.start();
				mVideoView.seekTo(mWebView.getSeekValue());
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mWebView.loadUrl("javascript:updateOrientation(90);");
			if (mWebView.getVideoInfo().containsKey("vView")) {
				mVideoView = (VideoView) (mWebView.getVideoInfo()).get("vView");
				bVideo=true;
				mVideoView.start();
				mVideoView.seekTo(mWebView.getSeekValue());
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before any setContentView call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Built in advance so loadingHandler can switch to it without building views.
		errorLayout=new RelativeLayout(this);
		errorLayout.setGravity(Gravity.CENTER);
		errorLayout.setBackgroundColor(Color.WHITE);
		
		errorText = new TextView(ASVFSWebView.this);
		errorText.setText("Error loading Advertisement...");
		errorText.setTextColor(Color.BLACK);
		errorLayout.addView(errorText);
		
		// Without extras every field stays null, and the web view is built with a null envURL and
		// eventValue.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			sdkFrameStyle = bundle.getString("sdkFrameStyle");
			adResponse = bundle.getString("adResponse");
			envURL = bundle.getString("envURL");
			eventValue = bundle.getStringArray("eventValue");
		}
		mWebView = new ASVCustomWebView(this,envURL,eventValue);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.clearCache(true);
		mWebView.setBackgroundColor(android.graphics.Color.WHITE);
		ASVJSInterface jsInterface = new ASVJSInterface(mWebView);
		// Below API 17 a page reaches every public method, reflection too, not only the @JavascriptInterface ones.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			mWebView.addJavascriptInterface(jsInterface, "jsinterface");
		try {
			// Sends listener status 107, then the OPENAD event request, before the ad content is
			// prepared.
			ASVUtils.adListenerStatus(107);
			ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(OPENAD,envURL,getBaseContext(),eventValue));
			if(sdkFrameStyle!=null){
				htmlAD = ASVUtils.placeAdResponseValue(sdkFrameStyle, adResponse);
			}
			else{
				htmlAD=adResponse;
			}
			ASVUtils.checkcache(getApplicationContext());
			// If the URL found in the HTML is already stored, the page loads with URLs rewritten
			// by replaceUrl. Otherwise it loads the original HTML and then caches it. Either way
			// the adapter is closed afterwards.
			if(ASVUtils.cacheToggle)
			{
				ASVAdManager.mySQLiteAdapter.openToRead();
				if(ASVAdManager.mySQLiteAdapter.isExist(ASVUtils.findURLFromHTML(htmlAD)))
					webViewLoadData(mWebView,ASVUtils.replaceUrl(getApplicationContext(),htmlAD));
				else
				{
					webViewLoadData(mWebView,htmlAD);
					ASVAdManager.mySQLiteAdapter.openToWrite();
					ASVUtils.loadInCache(getApplicationContext(), htmlAD);
				}
				if(ASVAdManager.mySQLiteAdapter!=null)
					ASVAdManager.mySQLiteAdapter.close();
			}
			else
			{
				ASVUtils.checkcache(getApplicationContext());
				webViewLoadData(mWebView,htmlAD);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(mWebView.getLayout());

		// Called from the page to close the ad: sends CLOSEAD, returns result 1, and finishes.
		jsInterface.setOnExitAppListener(new ASVOnExitAppListener() {
			@Override
			public void onAppExit() {
				try {
					ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(CLOSEAD,envURL,getBaseContext(),eventValue));
					setResult(1);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Sends the event only when eventCode is non-null, sets result 1 in every case, and leaves
		// the activity open.
		jsInterface.setOnActionButtonListener(new ASVOnActionButtonListener() {
			@Override
			public void onActionButtonClicked(String eventCode,
					String actionValue) {
				try {
					if (eventCode != null) {
						ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(eventCode,envURL,getBaseContext(),eventValue));
					}
					setResult(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		loadingHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (pageLoading) {	
					if (mWebView.pDialog.isShowing()) {
						mWebView.pDialog.dismiss();

					}
					setContentView(errorLayout);
					startErrMsgTimer();
				}else {
					setContentView(mWebView.getLayout());
				}
				loadingTimer.cancel();
			}
		};
		

	}

	protected void onDestroy() {
		super.onDestroy();
		// Sends listener status 109 on teardown.
		if(ASVAdManager.mySQLiteAdapter!=null)
			ASVAdManager.mySQLiteAdapter.close();	
		ASVUtils.adListenerStatus(109);
		// the timers' tasks send to the handlers nulled here
		if (loadingTimer != null)
			loadingTimer.cancel();
		if (errMsgTimer != null)
			errMsgTimer.cancel();
		// Cancelling the timers first stops their pending tasks from posting to these handlers
		// once they are null.
		loadingHandler = null;
		errMsgHandler = null;
		pageLoading = true;
		
	}
	
	/**
	 * While a custom view is showing, Back only hides it and the key is consumed. Otherwise
	 * CLOSEAD is sent, finish() is called, and the key still reaches super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{ 
			if(mWebView.inCustomView()){
				mWebView.hideCustomView();
				return true;
			}
			try {
				ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(CLOSEAD,envURL,getBaseContext(),eventValue));
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return super.onKeyDown(keyCode, event);

	}

	protected void onPause() {
		super.onPause();
		// Pauses the video only when one was captured during a configuration change and the screen
		// was on.
		if(ASVScreenReceiver.wasScreenOn&&bVideo){
			mVideoView.pause();
		}
	}

	protected void onResume() {
		super.onResume();
		if(ASVScreenReceiver.wasScreenOn&&bVideo){
			mVideoView.requestFocus();
		}
		// Focus and redraw go to the web view on every resume, whether or not a video is present.
		mWebView.requestFocus();
		mWebView.invalidate();
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mWebView.saveState(outState);
	}

	protected void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
		// Stops any page load still running once the activity is no longer visible.
		mWebView.stopLoading();
	}

}
