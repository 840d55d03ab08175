/*
 * Plays a single video full screen in landscape, from a Wi-Fi or mobile URL passed in the intent
 * extras, optionally over a background image that turns it into a smaller inline box. onCreate
 * reads the extras, builds every view and wires the listeners, then a helper thread runs run(),
 * which posts to handler; handler starts playback on the main thread and arms the
 * startWatchdog/finishLater pair. When the player is prepared, the countdown, skip timer and
 * quartile tasks start, sharing videoDuration and the check25/check50/check75 flags. Each playback
 * milestone and each user action sends an event URL built by ASVUtils.EventURLType from envURL and
 * eventValue.
 */
package com.miveto.sdk.videoview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.content.Intent;

import com.miveto.sdk.cache.ASVCacheStore;
import com.miveto.sdk.manager.ASVAdManager;
import com.miveto.sdk.sensor.ASVOrientationListener;
import com.miveto.sdk.sensor.ASVOrientationManager;
import com.miveto.sdk.utils.ASVConnectionUtils;
import com.miveto.sdk.utils.ASVConstant;
import com.miveto.sdk.utils.ASVScreenReceiver;
import com.miveto.sdk.utils.ASVUtils;

import org.json.JSONArray;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also registered as its own orientation listener in onStart and onResume, and as the Runnable for
 * the startup thread.
 */
public class ASVFSVideoView extends Activity implements ASVOrientationListener,Runnable {
	ASVCustomVideoView mVideoView;
	String AndroidWiFiUrl;
	String Android3GUrl;
	/**
	 * The path last given to setVideoPath; handler compares against it so a repeated message
	 * resumes instead of reloading and resending the open events.
	 */
	String current;
	/**
	 * Set in onPrepared from the player, in milliseconds; fireEventTask reads it to place the
	 * quartile windows.
	 */
	int videoDuration;
	/**
	 * Pixel offsets subtracted from the computed centres in getProgressBar, getProgressBarText and
	 * getErrorText.
	 */
	private int spinnerPosCenter=80;
    private int loadingTextPosCenter=0;
    private int errorMsgPosLeft=95;
    private int errorMsgPosTop=10;
	Timer timer;
	Timer waitTimer;
	ProgressBar spinner;
	Display display;
	String VideoStartUrl;
	private String BackgroundImageUrl;
	private RelativeLayout.LayoutParams lpImage;
	private RelativeLayout layout;
	private ImageButton max;
	ImageButton skip;
	private ImageButton learnMore;
	/**
	 * Position in ms saved by onPause and used by onResume to seek back.
	 */
	private int videoSeek;
	private RelativeLayout.LayoutParams lpTable;
	private RelativeLayout.LayoutParams lpText;
	private RelativeLayout.LayoutParams lpBtn;
	private RelativeLayout.LayoutParams lProgressBarLayoutParms;
	private RelativeLayout.LayoutParams lProgressBarTextLayoutParms;
	private RelativeLayout.LayoutParams lErrorMsgTextLayoutParms;
	/**
	 * VideoHeight, VideoWidth, VideoTopPad and VideoLeftPad hold integers as strings; each is
	 * parsed with Integer.parseInt and multiplied by scale wherever used, so a non-numeric value
	 * throws NumberFormatException.
	 */
	String VideoHeight;
	String VideoWidth;
	String VideoTopPad;
	String VideoLeftPad;
	private Button debugSkipButton;
	/**
	 * True only when a BackgroundImageUrl extra was given; it switches the touch and max handlers
	 * between resizing the video and toggling the bars.
	 */
	boolean isInlineVideo;
	private String BackgroundColor;
	private String BackgroundOpacity;
	private String FontSize;
	private String BackgroundHeight;
	private String FontPadding;
	private String FontColor;
	String Text;
	private String Skippable;
	/**
	 * Seconds from prepare until the skip button is enabled.
	 */
	String SkipCuePoint;
	/**
	 * Passed unchanged to every EventURLType call, together with envURL.
	 */
	String[] eventValue;
	String envURL;
	TextView errorText;
	TextView countdownText;
	TextView loadingText;
	RelativeLayout.LayoutParams lpVideo;
	TableLayout toolbar;
	ImageView mImageView;
	/**
	 * Static, so it holds the most recently created instance of this activity.
	 */
	private static Context ctx;
	String TapToWebUrl;
	/**
	 * Factor from ASVUtils.getScale for the display size; every inline size and margin from the
	 * extras is multiplied by it.
	 */
	float scale;
	
	 /**
	  * Returns null until onCreate has run at least once.
	  */
	 public static Context getContext() {
	        return ASVFSVideoView.ctx;
	    }
	 /**
	  * Measures str in pixels with the text size this code picks, 20 on screens wider than 320 px
	  * and 11 otherwise; getErrorText uses half of it to centre the error message.
	  */
	 private int getStringWidth(String str) {
	        Paint paint = new Paint();
	        paint.setAntiAlias(true);// set anti alias so it smooths
	        paint.setStrokeWidth(5);// set stroke width
	        paint.setStrokeCap(Paint.Cap.ROUND);// set stroke cap type
			if (getResources().getDisplayMetrics().widthPixels > 320) {
	            paint.setTextSize(20);
			}
			else{
				paint.setTextSize(11);
			}
	        return (int) paint.measureText(str, 0, str.length());
	    }
	 
	 /**
	  * Watchdog that runs 5000 ms after a new video path is started. If the video is playing by
	  * then, the timer is cancelled and startEventHandler sends event "17". If it is not playing, the error
	  * UI is shown, playback is stopped and the activity finishes 2000 ms later. TimerTask runs on
	  * a timer thread, so the view changes go through errorHandler and the main thread.
	  */
	 final void startWatchdog()
	 {
		 TimerTask watchdogTask=new TimerTask() {
			@Override
			public void run() {
				if(mVideoView.isPlaying())
				{
					// Cancelling stops the timer thread after this single run.
					timer.cancel();
					startEventHandler.sendEmptyMessage(0);
				}
				else
				{
			  		// Scheduled first so the activity finishes 2000 ms later even while the error
			  		// UI is shown.
			  		finishLater();
					errorHandler.sendEmptyMessage(0);
					runOnUiThread(new Runnable() { public void run() {
					mVideoView.stopPlayback();
					mVideoView.suspend();
					}});
				}
			}
		};
		timer=new Timer();
		timer.schedule(watchdogTask,5000);
	}

	
	/**
	 * Finishes the activity 2000 ms after the call, from waitTimer's thread; the task cancels its
	 * own timer so the thread ends after one run.
	 */
	final void finishLater()
	{
		TimerTask finishTask=new TimerTask() {
			@Override
			public void run() {
				waitTimer.cancel();
				finish();
			}
		};
		waitTimer=new Timer();
		waitTimer.schedule(finishTask,2000);
	}
	
	/**
	 * skipTimeTask is posted here both by onPrepared and by errorHandler, and removed in
	 * onDestroy.
	 */
	Handler skipHandler =new Handler();
	/**
	 * Turns the skip button on. It runs after SkipCuePoint seconds once the video is prepared, or
	 * right away when errorHandler shows the error UI.
	 */
	Runnable skipTimeTask =new Runnable() {
		public void run() {
			skip.setBackgroundResource(ASVUtils.getResourceID(getBaseContext(), "skipenabled"));
			skip.setEnabled(true);
		}
	};
	
	Handler countdownHandler =new Handler();
	/**
	 * Shows the time left as beforeTime + whole seconds + afterTime, with the two parts taken from
	 * ASVUtils.getDurationString(Text). Example: duration 30000 ms at position 12500 ms leaves
	 * 17500 ms, shown as 17 because integer division truncates. It reposts itself with no delay,
	 * so it runs on every pass of the main loop until onDestroy removes it.
	 */
	Runnable mUpdateTimeTask =new Runnable() {
		public void run() {
			final int timeLeft = (mVideoView.getDuration() - mVideoView.getCurrentPosition());
			Map<String ,String> textParts=ASVUtils.getDurationString(Text);
			countdownText.setText(textParts.get("beforeTime")+(timeLeft / 1000)+textParts.get("afterTime"));
			countdownHandler.post(this);
		}
		};
	/**
	 * Set as each quartile event is sent and reset to false on every prepare.
	 */
	boolean check25;
	boolean check50;
	boolean check75;
	/**
	 * Created while the activity is constructed on the main thread, so its messages run there even
	 * though run() sends them from another thread. It picks Android3GUrl or AndroidWiFiUrl from
	 * the result of ASVUtils.getNetWorkInfo.
	 */
	Handler handler =new Handler()
	{
			@Override
			public void handleMessage(Message msg) 
			{
				String filename=null;
				if(ASVUtils.getNetWorkInfo(getBaseContext())=="mobile"){
						filename= Android3GUrl;
					}
				else{
					filename=  AndroidWiFiUrl;
					}
				try 
				{
					// A null or empty URL, for example when the intent had no extras, finishes the
					// activity at once.
					if (filename!=null && filename.length()!=0) {
						// The same path as last time only resumes and refocuses, so no events are
						// sent again.
						if (filename.equals(current) && mVideoView!=null) {
							mVideoView.start();
							mVideoView.requestFocus();
							
						}
						else {
							current = filename;
							mVideoView.setVideoPath(filename);
							mVideoView.start();
							// Armed for each new path: if the video is not playing 5000 ms from
							// now, the error UI is shown and the activity closes.
							startWatchdog();
							ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.OPENAD, envURL,getBaseContext(), eventValue));
							// VideoStartUrl must be a JSON array of URL strings, each requested
							// once per new path; a parse error lands in the catch below, which
							// stops the playback already started and finishes.
							JSONArray jsonArray =new JSONArray(VideoStartUrl);
							for(int i=0;i<jsonArray.length();i++)
							{
								ASVConnectionUtils.doHttpUrlConnectionAction(jsonArray.getString(i));
							}
							mVideoView.requestFocus();
							
						}
						
					}
					else
					   {
						finish();
					}
				}
				catch (Exception e)
				{
					if(mVideoView!=null)
					{
						mVideoView.stopPlayback();
						ASVFSVideoView.this.finish();
					}
				}
				
			} 		
	};
	/**
	 * Also used to remove fireEventTask in onDestroy.
	 */
	Handler fireEventHandler=new Handler();
	/**
	 * Sends the quartile events "18", "19" and "20", each at most once per prepare, and in that
	 * order because of the else-if chain. A later one cannot fire until the one before it has
	 * fired. For a 60000 ms video the windows are 14634–15000 ms, 28571–30000 ms and 45000–54000
	 * ms. A window that is skipped over, for example by seeking, means its event and every later
	 * one are never sent. The task reposts itself with no delay.
	 */
	Runnable  fireEventTask=new Runnable(){
		public void run() {
			try{
				if(check25!=true){
					int windowStart=(int)(videoDuration/4.1);
					if(windowStart<mVideoView.getCurrentPosition() && mVideoView.getCurrentPosition() <videoDuration/4){
						ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.VIDEO_QUARTILE_1, envURL,getBaseContext(), eventValue));
						check25=true;
					}
				}
				else if(check50!=true){
					int windowStart=(int)(videoDuration/2.1);
					if(windowStart<mVideoView.getCurrentPosition() && mVideoView.getCurrentPosition()<videoDuration/2){
						ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.VIDEO_MIDPOINT, envURL,getBaseContext(), eventValue));
						check50=true;
					}
				}
				else if(check75!=true){
					int windowStart=(int)(videoDuration*(0.75));
					if(windowStart<mVideoView.getCurrentPosition() && mVideoView.getCurrentPosition()<(int)(videoDuration*(0.9))){
						ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.VIDEO_QUARTILE_3, envURL,getBaseContext(), eventValue));
						check75=true;
					}
				}
			}catch(Exception e){e.printStackTrace();}
			// Reposted even after an exception and after all three events have fired, so it runs
			// until onDestroy removes it.
			fireEventHandler.post(this);
		}
	};
	/**
	 * Runs on the main thread for the watchdog's timer task. It shows the toolbar, enables skip
	 * with no delay, hides the loading spinner and text and shows the error message.
	 */
	Handler errorHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			toolbar.setVisibility(View.VISIBLE);
			skipHandler.postDelayed(skipTimeTask,0);
			spinner.setVisibility(View.INVISIBLE);
			loadingText.setVisibility(View.INVISIBLE);
			errorText.setVisibility(View.VISIBLE);
		};
	};
	
	/**
	 * Lets the watchdog's timer thread send the start event through the main thread; a failure is
	 * only printed.
	 */
	Handler startEventHandler=new Handler(){
		public void handleMessage(Message msg) {
			try {
				ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.VIDEO_START, envURL,getBaseContext(), eventValue));
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	/**
	 * Orientation callbacks are received but ignored; only the landscape lock below and in
	 * onCreate and onStart affects the layout.
	 */
	public void onBottomUp() {}
	public void onLeftUp() {}
	public void onOrientationChanged(float azimuth, float pitch, float roll) {}
	public void onRightUp() {}
	public void onTopUp() {}
	
	 /**
	  * Portrait is forced back to landscape.
	  */
	 @Override
	 public void onConfigurationChanged( Configuration newConfig) {
        if( newConfig.orientation ==  Configuration.ORIENTATION_PORTRAIT ) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onConfigurationChanged(newConfig);
    }
	 /**
	  * Left empty, so the back key does not close the activity.
	  */
	 public void onBackPressed() {
		 
	}
	 @Override
	public void onCreate(Bundle savedInstanceState) 
	 {
	 
		super.onCreate(savedInstanceState);
	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	   // Must come before setContentView, which Android requires for window features.
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
	   display = getWindowManager().getDefaultDisplay();
	   scale = ASVUtils.getScale(display.getWidth(), display.getHeight());
	   layout=new RelativeLayout(this);
	   setContentView(layout);
	   ASVFSVideoView.ctx = this;
	   Bundle bundle=getIntent().getExtras();
	   // Without extras every field below stays null, so no background image is shown, the video
	   // fills the display and handler finishes the activity because the URL is null.
	   if(bundle !=null)
	   {
	    BackgroundImageUrl=bundle.getString("BackgroundImageUrl");
	    VideoTopPad = bundle.getString("VideoTopPad");
		VideoHeight = bundle.getString("VideoHeight");
		VideoLeftPad = bundle.getString("VideoLeftPad");
		VideoWidth = bundle.getString("VideoWidth");
		TapToWebUrl = bundle.getString("TapToWebUrl");
		VideoStartUrl= bundle.getString("VideoStartUrl");
		AndroidWiFiUrl = bundle.getString("AndroidWiFiUrl");
		Skippable = bundle.getString("Skippable");
		SkipCuePoint = bundle.getString("SkipCuePoint");
		Android3GUrl = bundle.getString("Android3GUrl");
		Text = bundle.getString("Text");
		FontColor = bundle.getString("FontColor");
		FontPadding = bundle.getString("FontPadding");
		BackgroundHeight = bundle.getString("BackgroundHeight");
		FontSize = bundle.getString("FontSize");
		BackgroundColor = bundle.getString("BackgroundColor");		
		BackgroundOpacity = bundle.getString("BackgroundOpacity");
		envURL = bundle.getString("envURL");
		eventValue = bundle.getStringArray("eventValue");
	   }
	   // run() only posts to handler, which runs after onCreate returns because both share the
	   // main thread, so every view below exists by then.
	   Thread thread=new Thread(this);
	   thread.start();
	   mImageView = new ImageView(this);
	   countdownText=new TextView(this);
	   mVideoView =new ASVCustomVideoView(this);
	   toolbar = new TableLayout(this);
	   spinner = new ProgressBar(this);
	   loadingText = new TextView(this);
	   errorText=new TextView(this);
	   debugSkipButton=new Button(this);
	   debugSkipButton.setVisibility(View.INVISIBLE);
	   // Opened for this activity; it is closed again by the skip button and in onDestroy.
	   ASVAdManager.mySQLiteAdapter.openToWrite();
	   if(BackgroundImageUrl!=null)
	   {
		   ASVUtils.checkcache(getApplicationContext());
		   if(ASVUtils.cacheToggle){
			    // A URL already stored in the database is shown from its cache file; otherwise the
			    // remote URL is shown and, in parallel, downloaded once more to be saved in the
			    // cache for later runs.
			    if(ASVAdManager.mySQLiteAdapter.isUrlExist(BackgroundImageUrl)){
			    	String imagePath=ASVCacheStore.getCacheFile(getApplicationContext(), BackgroundImageUrl);
				    layout.addView(mImageView, getImageView(ASVUtils.stripLeadingAndTrailingQuotes(imagePath)));
			   }
			   else{
				    layout.addView(mImageView, getImageView(BackgroundImageUrl));
				   	ASVUtils.checkcache(getApplicationContext());
					// the download runs off the main thread, which may not touch the network
					new Thread(new Runnable() { public void run() {
					Bitmap bitmap = ASVUtils.getImageFromWeb(BackgroundImageUrl);
					if(bitmap!=null)
					ASVCacheStore.saveCacheFile(getApplicationContext(), BackgroundImageUrl, bitmap, ASVAdManager.mySQLiteAdapter);
					}}).start();
			    }
		   }
		   else{
			   layout.addView(mImageView, getImageView(BackgroundImageUrl));  
		   }
	       // The background image marks the layout as inline, which changes how the max button and
	       // taps behave.
	       isInlineVideo=true;
	   }
	 
	   // The order matters. getVideoPlayer gives the video id 3, which getDurationView then aligns
	   // to. getFunctionbarView creates skip, learnMore and max, which need to exist before their
	   // listeners are set below.
	   layout.addView(mVideoView,getVideoPlayer());
	   layout.addView(spinner,getProgressBar());
	   layout.addView(loadingText,getProgressBarText());
	   layout.addView(errorText,getErrorText());
	   layout.addView(countdownText, getDurationView());
	   layout.addView(toolbar, getFunctionbarView());
	   // The error text, toolbar and countdown stay hidden until onPrepared or errorHandler shows
	   // them.
	   errorText.setVisibility(View.INVISIBLE);
	   toolbar.setVisibility(View.INVISIBLE);
	   countdownText.setVisibility(View.INVISIBLE);
	   // The debug skip button is added only when ASVUtils.videoDebugToggle is set.
	   if(ASVUtils.videoDebugToggle){
		   debugSkipButton.setVisibility(View.VISIBLE);
		   debugSkipButton.setHeight(60);
		   debugSkipButton.setWidth(80);
		   debugSkipButton.setText("Skip");
		   layout.addView(debugSkipButton, getSkipToggleBtn());
		}
	   mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		   
		public void onPrepared(MediaPlayer mp) {
			 spinner.setVisibility(View.INVISIBLE);
			 loadingText.setVisibility(View.INVISIBLE);
			  // Taken from the player here because fireEventTask needs it.
			  videoDuration=mVideoView.getDuration();
		   if(SkipCuePoint != null)
		   {
			   // SkipCuePoint is in seconds, so "5" becomes a 5000 ms delay; a non-numeric value
			   // throws NumberFormatException.
			   skipHandler.postDelayed(skipTimeTask, (Integer.parseInt(SkipCuePoint)*1000));
		   }
		 // Disabled until skipTimeTask runs; with no SkipCuePoint it is only enabled by
		 // errorHandler.
		 skip.setEnabled(false);
		   toolbar.setVisibility(View.VISIBLE);
			countdownText.setVisibility(View.VISIBLE);
			countdownHandler.postDelayed(mUpdateTimeTask, 100);
		//Here this is to validate for firing events at 25% , 50% ,75% complete.  
		check25=false;
		check50=false;
		check75=false;
		// The flags are reset just before the quartile task starts, 2000 ms after prepare.
		fireEventHandler.postDelayed(fireEventTask, 2000); 
		}
		});

		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp)
			{
				try {
					// Sends the complete event, then the close event, then finishes; if the first
					// request throws, the rest is skipped and the activity stays open.
					ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.VIDEO_COMPLETE, envURL,getBaseContext(), eventValue));
					ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.CLOSEAD, envURL,getBaseContext(), eventValue));
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{
			public boolean onError(MediaPlayer mp, int what,int extra)
			{
				// Returns false, so this listener does not claim the error as handled.
				return false;
			}
		});
		debugSkipButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				  try 
				  {  
					   // Finishes without sending any event.
					   finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		skip.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				try
				{
					// Closes the shared database adapter before the skip and close events are sent
					// and the activity finishes.
					if(ASVAdManager.mySQLiteAdapter!=null)ASVAdManager.mySQLiteAdapter.close();
					ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.SKIPAD, envURL,getBaseContext(), eventValue));
					ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.CLOSEAD, envURL,getBaseContext(), eventValue));
					finish();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		learnMore.setOnClickListener(new View.OnClickListener() 
		{ 
			public void onClick(View v) {
				try
				{
				// Pauses first so the video does not keep playing behind the opened page. If no
				// app can view TapToWebUrl, startActivity throws, the catch prints it and the
				// click event is not sent.
				mVideoView.pause();
				Uri uri = Uri.parse(TapToWebUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				ASVUtils.adListenerStatus(108);
				ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.CLICKEDAD, envURL,getBaseContext(), eventValue));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		max.setOnClickListener(new View.OnClickListener() 
		{ 
			public void onClick(View v) {
				// Inline mode toggles the video between the full display and the inline box from
				// the extras; the current state is judged by comparing the view size exactly with
				// the display size.
				if(isInlineVideo)
				{
				if(mVideoView.getWidth()==display.getWidth() && mVideoView.getHeight()==display.getHeight())
				{
					// Back to the inline box; for example VideoWidth "320" with scale 1.5 gives
					// 480 px wide.
					mVideoView.setDimensions((int)(Integer.parseInt(VideoWidth)*scale),(int)(Integer.parseInt(VideoHeight)*scale));
					lpVideo.setMargins((int)(Integer.parseInt(VideoLeftPad)*scale), (int)(Integer.parseInt(VideoTopPad)*scale), 0, 0);
					countdownText.setVisibility(View.VISIBLE);
					toolbar.setVisibility(View.VISIBLE);
					checkVersionForVideoResume();
					try {
						ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.USER_TAPS_INLINE_VIDEO_MAXBUTTON, envURL,getBaseContext(), eventValue));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else
				{
					countdownText.setVisibility(View.INVISIBLE);
					toolbar.setVisibility(View.INVISIBLE);
					lpVideo.setMargins(0, 0, 0, 0); 
					mVideoView.setDimensions(display.getWidth(), display.getHeight());
					checkVersionForVideoResume();
					try {
						ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.USER_TAPS_INLINE_VIDEO_MAXBUTTON, envURL,getBaseContext(), eventValue));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				}
				else
				{
					// Without a background image the max button only hides the bars; it never
					// shows them again.
					if(countdownText.getVisibility()==View.VISIBLE && toolbar.getVisibility()==View.VISIBLE)
					{
						countdownText.setVisibility(View.INVISIBLE);
						toolbar.setVisibility(View.INVISIBLE);	
					}
				}
			}
		});
		mVideoView.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				// Same resize toggle as the max button, except that shrinking sends the
				// inline-player event and enlarging sends the full-screen-player event, before the
				// resize.
				if(isInlineVideo)
				{
				 if(mVideoView.getWidth()==display.getWidth() && mVideoView.getHeight()==display.getHeight())
				 {
				 mVideoView.setDimensions((int)(Integer.parseInt(VideoWidth)*scale),(int)(Integer.parseInt(VideoHeight)*scale));
				 lpVideo.setMargins((int)(Integer.parseInt(VideoLeftPad)*scale), (int)(Integer.parseInt(VideoTopPad)*scale), 0, 0);
				 countdownText.setVisibility(View.VISIBLE);
				 toolbar.setVisibility(View.VISIBLE);
				 checkVersionForVideoResume();
				 try {
						ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.USER_TAPS_INLINE_VIDEO_PLAYER, envURL,getBaseContext(), eventValue));
					} catch (Exception e) {
						e.printStackTrace();
					}
				 }
				 else
				 {
					 try {
							ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.USER_TAPS_FULLSCREEN_VIDEO_PLAYER, envURL,getBaseContext(), eventValue));
						} catch (Exception e) {
							e.printStackTrace();
						}
					 countdownText.setVisibility(View.INVISIBLE);
					 toolbar.setVisibility(View.INVISIBLE);
					 lpVideo.setMargins(0, 0, 0, 0); 
					 mVideoView.setDimensions(display.getWidth(), display.getHeight());
					 checkVersionForVideoResume();
				 }
				}
				else
				{
					// Without a background image a tap toggles the countdown and toolbar together.
					if(countdownText.getVisibility()==View.VISIBLE && toolbar.getVisibility()==View.VISIBLE)
					{
						countdownText.setVisibility(View.INVISIBLE);
						toolbar.setVisibility(View.INVISIBLE);	
					}
					else
					{
						countdownText.setVisibility(View.VISIBLE);
						toolbar.setVisibility(View.VISIBLE);	
					}	
				}
				// Returns false so the touch is not consumed.
				return false;
			}
		});
		mImageView.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				// Same toggle for taps on the background image; only the shrink direction sends an
				// event, and enlarging sends none.
				if(isInlineVideo)
				{
				 if(mVideoView.getWidth()==display.getWidth() && mVideoView.getHeight()==display.getHeight())
				 {
                  mVideoView.setDimensions((int)(Integer.parseInt(VideoWidth)*scale),(int)(Integer.parseInt(VideoHeight)*scale));
                  lpVideo.setMargins((int)(Integer.parseInt(VideoLeftPad)*scale), (int)(Integer.parseInt(VideoTopPad)*scale), 0, 0);
				  countdownText.setVisibility(View.VISIBLE);
                  toolbar.setVisibility(View.VISIBLE);
                  checkVersionForVideoResume();
                  try {
						ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.USER_TAPS_INLINE_VIDEO_ADFRAME, envURL,getBaseContext(), eventValue));
					} catch (Exception e) {
						e.printStackTrace();
					}
				 }
				 else
				 {
					 countdownText.setVisibility(View.INVISIBLE);
                     toolbar.setVisibility(View.INVISIBLE);
                     lpVideo.setMargins(0, 0, 0, 0); 
                     mVideoView.setDimensions(display.getWidth(), display.getHeight());
                     checkVersionForVideoResume();
				 }
				}
				else
				{
					if(countdownText.getVisibility()==View.VISIBLE && toolbar.getVisibility()==View.VISIBLE)
					{
						countdownText.setVisibility(View.INVISIBLE);
						toolbar.setVisibility(View.INVISIBLE);	
					}
					else
					{
						countdownText.setVisibility(View.VISIBLE);
						toolbar.setVisibility(View.VISIBLE);	
					}	
				}
				return false;
			}
		});

	}
	 public void checkVersionForVideoResume( )
	 {
		 // resume() is called only on SDK 8 (FROYO) and above; the outer test for above 7 admits
		 // the same range.
		 if(Build.VERSION.SDK_INT>Build.VERSION_CODES.ECLAIR_MR1)
		 {
			 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO)
	        		{
        		      mVideoView.resume();
                     }
		 }
	 }
	 /**
	  * Places the countdown on the top-left corner of the video view and styles it from the
	  * optional extras. BackgroundHeight is scaled, FontPadding is used in raw pixels, colours go
	  * through Color.parseColor, which throws IllegalArgumentException on unknown formats, and
	  * BackgroundOpacity sets the alpha of the background drawable that BackgroundColor set.
	  */
	 public RelativeLayout.LayoutParams getDurationView()
		{
			lpText = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// Relies on getVideoPlayer having run first, because it gives the video the id 3.
			lpText.addRule(RelativeLayout.ALIGN_TOP,mVideoView.getId());
			lpText.addRule(RelativeLayout.ALIGN_LEFT,mVideoView.getId());
			if(FontSize!= null){countdownText.setTextSize(Integer.parseInt(FontSize));}
			if(BackgroundColor!=null){countdownText.setBackgroundColor(Color.parseColor(BackgroundColor));}
			if(BackgroundHeight!=null){countdownText.setHeight((int)(Integer.parseInt(BackgroundHeight)*scale));}
			if(FontPadding!=null){countdownText.setPadding(Integer.parseInt(FontPadding),0,0,0);}
			if(FontColor!=null){countdownText.setTextColor(Color.parseColor(FontColor));}
			if(BackgroundOpacity!=null){countdownText.getBackground().setAlpha(Integer.parseInt(BackgroundOpacity));}
			return lpText;
		}
	 /**
	  * Centres the error message on the inline box when all four size extras are set, else on
	  * fixed offsets from the display. Example with VideoWidth 320, VideoLeftPad 10, scale 1.5 and
	  * a 300 px message: 480/2 = 240, minus 150, plus 15, gives a left margin of 105.
	  */
	 public RelativeLayout.LayoutParams getErrorText()
		{
		 lErrorMsgTextLayoutParms= new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		 if((VideoTopPad!= null) && (VideoLeftPad!= null)&& (VideoWidth!= null)&& (VideoHeight!= null))
		 {
			  // Halved in int arithmetic before it is widened to double.
			  double textWidth=getStringWidth("There was a problem loading the video")/2;
			  int left=((int)(Integer.parseInt(VideoWidth)*scale))/2;
			  int videoleft=(int)(Integer.parseInt(VideoLeftPad)*scale);
			  left=left-(int)textWidth;
			  left=left + videoleft;
			  int top=((int)(Integer.parseInt(VideoHeight)*scale))/2+(int)(Integer.parseInt(VideoTopPad)*scale);
			  lErrorMsgTextLayoutParms.setMargins(left, top, 0, 0);	
		 }
		 else
		 {
			 lErrorMsgTextLayoutParms.setMargins(display.getWidth()/3-this.errorMsgPosLeft, display.getHeight()/2-this.errorMsgPosTop, 0,0);	
		 }
         errorText.setText("There was a problem loading the video");
         return lErrorMsgTextLayoutParms;
		}
	 
	 /**
	  * Builds one table row with the skip, learnMore and max buttons and returns params that fill
	  * the parent, while bottom gravity puts the row at the bottom. On an 800 px display
	  * quarterWidth is 200, so learnMore gets a 180 px left margin and max gets 100 px.
	  */
	 public RelativeLayout.LayoutParams getFunctionbarView()
		{
			int quarterWidth = display.getWidth()/4;
			lpTable = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
			toolbar.setWeightSum(1);
			toolbar.setGravity(Gravity.BOTTOM |Gravity.CENTER_HORIZONTAL);
			toolbar.setOrientation(LinearLayout.HORIZONTAL);
			TableRow tableRow=new TableRow(this);
			tableRow.setBackgroundResource(ASVUtils.getResourceID(getBaseContext(), "toolbarlandscape"));					            
			TableRow.LayoutParams tableRowParams=new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,TableRow.LayoutParams.WRAP_CONTENT);
			tableRowParams.gravity=Gravity.CENTER_HORIZONTAL;
			tableRow.setLayoutParams(tableRowParams);
			skip=new ImageButton(this);
			TableRow.LayoutParams skipLayout=new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			skipLayout.gravity=Gravity.CENTER_VERTICAL;
			skip.setLayoutParams(skipLayout);
			// Only "true", ignoring case, counts as skippable and shows the disabled image; null
			// or any other value shows the enabled image. The enabled state itself is set
			// elsewhere.
			if(Boolean.parseBoolean(Skippable))
			{
				skip.setBackgroundResource(ASVUtils.getResourceID(getBaseContext(), "skipdisabled"));
			}
			else
			{
				skip.setBackgroundResource(ASVUtils.getResourceID(getBaseContext(), "skipenabled"));
			}
			tableRow.addView(skip);
			learnMore = new ImageButton(this);
			TableRow.LayoutParams learnMoreLayout=new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			learnMoreLayout.setMargins(quarterWidth-20,0,0,0);
			learnMore.setLayoutParams(learnMoreLayout);
			learnMoreLayout.gravity=Gravity.CENTER;
			learnMore.setBackgroundResource(ASVUtils.getResourceID(getBaseContext(), "learnmore"));
			tableRow.addView(learnMore);
			max = new ImageButton(this);
			TableRow.LayoutParams maxLayout=new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			maxLayout.setMargins(quarterWidth/2,0,0,0);
			max.setLayoutParams(maxLayout);
			maxLayout.gravity=Gravity.RIGHT;
			max.setBackgroundResource(ASVUtils.getResourceID(getBaseContext(), "max"));
			tableRow.addView(max);
			toolbar.addView(tableRow,new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));
			return lpTable;
		}
	 /**
	  * Starts an asynchronous download of imageUrl into mImageView and returns params that fill
	  * the parent from the top-left corner; FIT_START keeps the image's aspect ratio and aligns it
	  * to that corner.
	  */
	 public RelativeLayout.LayoutParams getImageView(String imageUrl)
		{
			lpImage = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
			new DownloadImageTask().execute(imageUrl);
			mImageView.setScaleType(ImageView.ScaleType.FIT_START);
			lpImage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lpImage.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			return lpImage;
		}
	 /**
	  * A 40 by 40 px spinner whose left edge is spinnerPosCenter (80) px left of the centre of the
	  * inline box, or of the display when the size extras are missing. Example: VideoLeftPad 10,
	  * VideoWidth 320 and scale 1 give 170 - 80 = 90. It is made visible until prepare or error
	  * hides it.
	  */
	 public RelativeLayout.LayoutParams getProgressBar()
		{
		 lProgressBarLayoutParms= new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		 if((VideoTopPad!= null) && (VideoLeftPad!= null)&& (VideoWidth!= null)&& (VideoHeight!= null))
		 {
		  int left=(int)(Integer.parseInt(VideoLeftPad)*scale)+((int)(Integer.parseInt(VideoWidth)*scale))/2;
		  int top=((int)(Integer.parseInt(VideoHeight)*scale))/2+(int)(Integer.parseInt(VideoTopPad)*scale);
		  lProgressBarLayoutParms.setMargins(left-this.spinnerPosCenter, top, 0,0);	
		 }
		 else
		 {
			 lProgressBarLayoutParms.setMargins(display.getWidth()/2-this.spinnerPosCenter, display.getHeight()/2, 0,0);	
		 }
		 lProgressBarLayoutParms.height=40;
		 lProgressBarLayoutParms.width=40;
		 spinner.setVisibility(View.VISIBLE);
		 return lProgressBarLayoutParms;
		}
	 
	 /**
	  * Puts the loading text's top-left corner at the centre of the inline box, or of the display;
	  * loadingTextPosCenter is 0, so the right margin is 0.
	  */
	 public RelativeLayout.LayoutParams getProgressBarText()
		{
		 lProgressBarTextLayoutParms= new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		 if((VideoTopPad!= null) && (VideoLeftPad!= null)&& (VideoWidth!= null)&& (VideoHeight!= null))
		 {
		  int left=(int)(Integer.parseInt(VideoLeftPad)*scale)+((int)(Integer.parseInt(VideoWidth)*scale))/2;
		  int top=((int)(Integer.parseInt(VideoHeight)*scale))/2+(int)(Integer.parseInt(VideoTopPad)*scale);
		  lProgressBarTextLayoutParms.setMargins(left, top,-this.loadingTextPosCenter, 0);	
		 }
		 else
		 {
			 lProgressBarTextLayoutParms.setMargins(display.getWidth()/2, display.getHeight()/2,-this.loadingTextPosCenter, 0);	
		 }
		 loadingText.setText("Loading Video ...");
         return lProgressBarTextLayoutParms;
		}
	 /**
	  * Puts the debug skip button in the top-right corner.
	  */
	 public RelativeLayout.LayoutParams getSkipToggleBtn()
		{
			lpBtn = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			lpBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lpBtn.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
			return lpBtn;
		}
	 /**
	  * Gives the video its scaled margins, and the inline size only when width, height and a
	  * background image are all present; otherwise it fills the display. The id set here is what
	  * getDurationView aligns the countdown to.
	  */
	 public RelativeLayout.LayoutParams getVideoPlayer()
		{
			lpVideo = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	       	if(VideoTopPad!= null && VideoLeftPad!= null)
		    {
	       	   lpVideo.setMargins((int)(Integer.parseInt(VideoLeftPad)*scale), (int)(Integer.parseInt(VideoTopPad)*scale), 0, 0); 
		    }
	       	else
	       	{
	       		lpVideo.setMargins(0, 0, 0, 0); 
	       	}
			// Sets a translucent pixel format on the window.
			getWindow().setFormat(PixelFormat.TRANSLUCENT);
			if((VideoWidth!= null) && (VideoHeight!= null)&& (BackgroundImageUrl!= null))
			{
				mVideoView.setDimensions((int)(Integer.parseInt(VideoWidth)*scale), (int)(Integer.parseInt(VideoHeight)*scale));
			}
			else
			{
			mVideoView.setDimensions(display.getWidth(), display.getHeight());
			}
	        mVideoView.requestFocus();
			mVideoView.setId(3);
			lpVideo.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		    return lpVideo;
		}
	 protected void onDestroy() 
		{
			super.onDestroy();
			// Releases the database adapter opened in onCreate and cancels the pending watchdog.
			if(ASVAdManager.mySQLiteAdapter!=null)ASVAdManager.mySQLiteAdapter.close();
			if(timer!=null)timer.cancel();
			this.skipHandler.removeMessages(0);
			// Drops a pending playback-start message if the activity ends before it runs.
			handler.removeMessages(0);
			countdownHandler.removeMessages(0);
			fireEventHandler.removeMessages(0);
			// the posted runnables repost themselves, so they have to be removed explicitly
			skipHandler.removeCallbacks(skipTimeTask);
			countdownHandler.removeCallbacks(mUpdateTimeTask);
			fireEventHandler.removeCallbacks(fireEventTask);
			// Reports status 109 on destroy, alongside 107 in onStart and 108 on the learnMore
			// click.
			ASVUtils.adListenerStatus(109);
			if(ASVOrientationManager.isSupported())
				ASVOrientationManager.stopListening();
		}
	 protected void onPause() 
		{
		 // Pauses before super.onPause when ASVScreenReceiver reports the screen was on; the
		 // position is then saved and the video paused in every case.
		 if(ASVScreenReceiver.wasScreenOn){mVideoView.pause();}
			super.onPause();
			videoSeek=mVideoView.getCurrentPosition();
			mVideoView.pause();
		}
	 @Override
		protected void onRestoreInstanceState(Bundle savedInstanceState) {
			super.onRestoreInstanceState(savedInstanceState);
		}
	 protected void onResume() 
		{
			super.onResume();
			// resume() runs here when the screen was on and again below in every case.
			if(ASVScreenReceiver.wasScreenOn){checkVersionForVideoResume();}
			if(ASVOrientationManager.isSupported())
				ASVOrientationManager.startListening(this);
			// A negative saved position calls finish(); the seek and start below still run in the
			// same call.
			if(videoSeek<0)
			{
				finish();
			}
			mVideoView.requestFocus();
			checkVersionForVideoResume();
			// Restores the position saved by onPause; before any pause videoSeek is 0.
			mVideoView.seekTo(videoSeek);
			mVideoView.start();
		}
	 protected void onStart()
	 {
			super.onStart();
			 // The landscape request is repeated at each start; onConfigurationChanged also forces
			 // portrait back to landscape.
			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			if(ASVOrientationManager.isSupported())
				ASVOrientationManager.startListening(this);
			ASVUtils.adListenerStatus(107);
	 }
	/**
	 * Loads a bitmap from a URL on a background thread and sets it on mImageView on the main
	 * thread.
	 */
	class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		 Bitmap bitmap;
		/**
		 * Returns null for a null URL, a read failure or data that is no image. onPostExecute then
		 * leaves the image unchanged.
		 */
		protected Bitmap doInBackground(String... urls)
		 {
			  try 
			  {
				if(urls[0]!=null)
				{		
					URL url=new URL(urls[0]);
					bitmap = BitmapFactory.decodeStream(url.openStream());
					if(bitmap!=null){
					// Limits the image view to the bitmap's size multiplied by scale.
					mImageView.setMaxWidth((int)(bitmap.getWidth()*scale));
					mImageView.setMaxHeight((int)(bitmap.getHeight()*scale));
					}
				}
			} 
			  catch (MalformedURLException e)
			  {
				e.printStackTrace();
			 } catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}
		
		/**
		 * Runs on the main thread, so the image can be set here; a null result leaves the view as
		 * it was.
		 */
		protected void onPostExecute(Bitmap result){
			if(result!=null)
			mImageView.setImageBitmap(result);
		}
	}

	/**
	 * Body of the thread started in onCreate; it only sends message 0 so that handler starts
	 * playback on the main thread.
	 */
	@Override
	public void run() {
		handler.sendEmptyMessage(0);
	}
}
