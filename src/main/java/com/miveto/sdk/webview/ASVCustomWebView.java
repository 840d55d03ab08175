/*
 * A WebView for ad content, built inside its own frame tree. mLayout holds mBrowserFrameLayout,
 * which stacks mContentView (holding this view) under mCustomViewContainer (holding full-screen
 * video). MyWebChromeClient swaps video views in and out and hooks VideoView listeners. Those
 * listeners, with fireEventTask polling the play position, send start, quartile and complete
 * events through ASVConnectionUtils using envURL and eventValue. MyWebViewClient sends links for
 * external schemes to intents and reports clicks. It also shows pDialog and restarts the loading
 * timeout shared through ASVFSWebView. Callers add getLayout() to their screen, since init already
 * gives this view a parent.
 */
package com.miveto.sdk.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.miveto.sdk.utils.ASVConnectionUtils;
import com.miveto.sdk.utils.ASVConstant;
import com.miveto.sdk.utils.ASVUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ASVCustomWebView extends WebView
{
	/**
	 * Parent of this WebView; init adds the view to it as its last step.
	 */
	FrameLayout mContentView;
	/**
	 * Holds the view passed to onShowCustomView, and is empty when none is shown.
	 */
	FrameLayout mCustomViewContainer;
	WebChromeClient.CustomViewCallback mCustomViewCallback;
	/**
	 * Non-null exactly while a custom view is shown; onKeyDown and inCustomView use it to tell the
	 * two states apart.
	 */
	View mCustomView;
	Context mContext;
	/**
	 * Set only when the custom view's focused child is a VideoView; getVideoInfo and fireEventTask
	 * read it.
	 */
	VideoView mVideoView;
	/**
	 * Spinner for video loading, made lazily by getVideoLoadingProgressView.
	 */
	ProgressDialog dialog;
	/**
	 * Page-load bar: shown by onPageStarted, dismissed once progress reaches 75.
	 */
	public ProgressDialog pDialog;
	private MyWebChromeClient mWebChromeClient;
	private FrameLayout mLayout,mBrowserFrameLayout;
	static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	private int videoSeek;
	/**
	 * envURL and eventValue go unchanged into every ASVUtils.EventURLType call that builds a
	 * tracking URL.
	 */
	String[] eventValue;
	String envURL;
	/**
	 * bVideo turns true when a video is prepared; the three check flags mark quartiles already
	 * sent and are reset on each prepare.
	 */
	boolean bVideo,check25,check50,check75;
	/**
	 * Length in milliseconds, read from the VideoView when it is prepared.
	 */
	int videoDuration;
	/**
	 * Stops the fireEventTask loop when true.
	 */
	public boolean shutdownRequested = false;
	
	//------------------------------------------------------------
    //---------------------- CONSTRUCTORS ------------------------
    //------------------------------------------------------------
	public ASVCustomWebView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}
    
    public ASVCustomWebView(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}
    
	/**
	 * Only this constructor sets envURL and eventValue; with the other two they stay null. It sets
	 * them after init, so nothing in init may read them.
	 */
	public ASVCustomWebView(Context context,String env,String [] event_value)
	{
		super(context);
		this.init(context);
		
		envURL=env;
		eventValue=event_value;
		
	}
	
	//------------------------------------------------------------
    //--------------------------- METHODS ------------------------
    //------------------------------------------------------------
    private void init(Context context)
    {
    	mContext = context;
    	
    	// Outer container that callers get from getLayout().
    	mLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        frameLayoutParams.gravity = Gravity.CENTER;
        
        mContentView  = new FrameLayout(mContext);
	    mContentView.setVisibility(View.VISIBLE);
	    mContentView.setLayoutParams(frameLayoutParams);
	    
	    mCustomViewContainer = new FrameLayout(mContext);
	    mCustomViewContainer.setVisibility(View.VISIBLE);
	    mCustomViewContainer.setLayoutParams(frameLayoutParams);
        
        mBrowserFrameLayout = new FrameLayout(mContext);
        // Added in this order, so the custom-view container draws on top of the web content.
        mBrowserFrameLayout.addView(mContentView);
        mBrowserFrameLayout.addView(mCustomViewContainer);
        mLayout.addView(mBrowserFrameLayout, COVER_SCREEN_PARAMS);
    
        // Kept in a field so hideCustomView can call its onHideCustomView directly.
        mWebChromeClient = new MyWebChromeClient();
        setWebChromeClient(mWebChromeClient);
        setWebViewClient(new MyWebViewClient());
        // Created but not shown here; onPageStarted shows it.
        pDialog = new ProgressDialog(mContext);        
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setMessage("Advertisement Loading...");
        
        WebSettings settings = getSettings();
        
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(false);
        // With no cache, every load goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        // Gives this view a parent, so adding the view itself elsewhere would fail; add
        // getLayout() instead.
        mContentView.addView(this);
    }
    
    public FrameLayout getLayout() {
		return mLayout;
	}
    
    public int getSeekValue()
    {
    	return videoSeek;
    }
    
    /**
     * Pauses the video as a side effect. The map is empty until a video has been prepared; after
     * that it holds the VideoView under "vView".
     */
    @SuppressWarnings("unchecked")
	public Map getVideoInfo()
	{
	    Map videoInfo = new HashMap();
		if(bVideo)
		{
		    mVideoView.pause();
		    videoInfo.put("vView", mVideoView);
		}
		return videoInfo;
	}
	
    /**
     * Does nothing when no custom view is shown, since onHideCustomView returns early.
     */
    public void hideCustomView(){
    	mWebChromeClient.onHideCustomView();
	}

	public boolean inCustomView(){
	    return (mCustomView != null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back steps through page history only when no custom view is shown; otherwise, or with no
		// history, the key goes to WebView.
		if((keyCode == KeyEvent.KEYCODE_BACK) && mCustomView == null){
	        if(canGoBack()){
	        	goBack();
	        	return true;
	        }
	        else
	            return super.onKeyDown(keyCode, event);
		}
	
		return super.onKeyDown(keyCode, event);
	
	}
	 
	 /**
	  * Each call cancels and replaces the shared ASVFSWebView.loadingTimer; after 5000 ms the task
	  * sends message 0 to ASVFSWebView.loadingHandler and cancels that timer.
	  */
	 public void startLoadingTimer()
	 {
			// Cancelling first means only the most recent page start can fire the timeout.
			if (ASVFSWebView.loadingTimer != null)
				ASVFSWebView.loadingTimer.cancel();
			//Add Timer Task
			TimerTask loadingTimeoutTask=new TimerTask()
		    {
		   		@Override
		   		public void run()
				{
					 ASVFSWebView.loadingHandler.sendEmptyMessage(0);
					 ASVFSWebView.loadingTimer.cancel();
				}
		    };
		    	
		    //Schedule Timer
		    ASVFSWebView.loadingTimer = new Timer();
		    ASVFSWebView.loadingTimer.schedule(loadingTimeoutTask, 5000);
	 }
	
    /**
     * Manages full-screen video, load progress, the page title, the video poster and geolocation
     * prompts.
     */
    class MyWebChromeClient extends WebChromeClient
	{
        private View mVideoProgressView;
		private Bitmap mDefaultVideoPoster;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)
		{
        	setVisibility(View.GONE);

			// if a view already exists then immediately terminate the new one
			if (mCustomView != null)
			{
			    callback.onCustomViewHidden();
			    return;
			}

			// Only a FrameLayout whose focused child is a VideoView gets tracking listeners; other
			// custom views are shown without events.
			if (view instanceof FrameLayout)
			{
				FrameLayout frame = (FrameLayout) view;
		        if (frame.getFocusedChild() instanceof VideoView)
		        {
		        	mVideoView = (VideoView) frame.getFocusedChild();
				    mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				    {							
						public void onCompletion(MediaPlayer mp)
						{
							try
							{
								// Reports completion first, then stops playback and hides the
								// view, which also ends the quartile polling.
								ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.VIDEO_COMPLETE,envURL,mContext, eventValue));
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
							
							mp.stop();
					        hideCustomView();
						}
					});
				    
				    mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						
						public void onPrepared(MediaPlayer player) {
							// dialog exists only once getVideoLoadingProgressView has been asked for.
							if (dialog != null)
								dialog.dismiss();
					        // Once started, bVideo lets getVideoInfo return the view.
					        mVideoView.start();
					        bVideo=true;
					        videoDuration = mVideoView.getDuration();
					        
					        try
					        {
					        	ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.VIDEO_START,envURL,mContext, eventValue));
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							
							// Resetting the flags lets a new video report every quartile again;
							// the first poll runs after 1000 ms.
							shutdownRequested = false;
	                        check25 = check50 = check75 = false;
	                        fireEventHandler.postDelayed(fireEventTask, 1000);
						}
					});
				    
				    mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						
						public boolean onError(MediaPlayer mp, int what, int extra)
						{
							// Returning false makes MediaPlayer call the OnCompletionListener, so
							// an error also sends VIDEO_COMPLETE and closes the view.
							return false;
						}
					});
				}
		    }

			// The view is kept with its callback so onHideCustomView can remove it and notify
			// WebView later.
			mCustomViewContainer.addView(view);
			mCustomView = view;
			mCustomViewCallback = callback;
			mCustomViewContainer.setVisibility(View.VISIBLE);
        }
        
        @Override
		public void onHideCustomView()
        {
        	// Makes repeat hides harmless, for example from completion followed by a dialog
        	// cancel.
        	if (mCustomView == null)
        	{
			    return;
			}

			mCustomView.setVisibility(View.GONE);
			mCustomViewContainer.removeView(mCustomView);
			mCustomView = null;
			// Stops fireEventTask at its next run.
			shutdownRequested = true;
			mCustomViewContainer.setVisibility(View.GONE);
			// Tells WebView the full-screen view is gone before the page view is shown again.
			mCustomViewCallback.onCustomViewHidden();
			setVisibility(View.VISIBLE);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			// The secondary bar stays at 45 whatever the page progress.
			pDialog.setProgress(newProgress);
			pDialog.setSecondaryProgress(45);
			pDialog.setMax(100);		    
			// The isShowing check makes the dismiss and cancel run once per load, not on every
			// later progress step.
			if(newProgress>=75 && pDialog.isShowing())
			{
				pDialog.dismiss();
				ASVFSWebView.pageLoading=false;
				// pDialog is only shown by onPageStarted, which has just created loadingTimer, so
				// the timer exists here and cancelling it stops the timeout.
				ASVFSWebView.loadingTimer.cancel();
			}
		}

		/**
		 * mContext must be an Activity, or this cast throws ClassCastException.
		 */
		@Override
		public void onReceivedTitle(WebView view, String title) {
		    ((Activity) mContext).setTitle(title);
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
		    // Decoded once from the "default_video_poster" resource and reused.
		    if (mDefaultVideoPoster == null) {
		        mDefaultVideoPoster = BitmapFactory.decodeResource(
		            getResources(), ASVUtils.getResourceID(mContext, "default_video_poster"));
		    }
		    return mDefaultVideoPoster;
		}

		@Override
		public View getVideoLoadingProgressView()
		{
		    // mVideoProgressView is never assigned, so this returns null; a new dialog is made
		    // only when none is showing.
		    if (dialog == null || !dialog.isShowing())
		    {
		    	dialog = new ProgressDialog(mContext);
		    	dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    	dialog.setMessage("Loading Video ...");
		    	dialog.getWindow().setGravity(Gravity.CENTER);
		        
		        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		        {
					
					// Cancelling the spinner closes the full-screen video as well.
					public void onCancel(DialogInterface arg0)
					{
						onHideCustomView();
					}
				});
		        dialog.show();
		    }
		    
		    return mVideoProgressView;
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
		{
		    new AlertDialog.Builder(mContext)
		        .setMessage(origin + " would like to use your current location.")
		        .setPositiveButton("Allow", new DialogInterface.OnClickListener()
		        {
					public void onClick(DialogInterface dialogInterface, int which)
					{
						// The third argument, false, means WebView does not remember the choice,
						// so the prompt comes back next time.
						callback.invoke(origin, true, false);
					}
				})
		        .setNegativeButton("Don't Allow", new DialogInterface.OnClickListener()
		        {
					public void onClick(DialogInterface dialogInterface, int which)
					{
						callback.invoke(origin, false, false);
					}
				})
		        .setOnCancelListener(new DialogInterface.OnCancelListener()
		        {
					public void onCancel(DialogInterface dialogInterface)
					{
						// Dismissing the dialog counts as a refusal.
						callback.invoke(origin, false, false);
					}
				})
		        .show();
		}
	}
    
    Handler fireEventHandler = new Handler();
    /**
     * Checks the position once per run and posts itself again until shutdownRequested, which the
     * 75% event or closing the video sets.
     */
    Runnable fireEventTask = new Runnable() {

        public void run()
        {
        	if(!shutdownRequested)
        	{
        		try
        		{
	                if (check25 == false)
	                {
	                   // Quartiles are tested strictly in order. For a 40000 ms video the first
	                   // window is 9756 < position < 10000, where (int)(40000/4.1) = 9756.
	                   if ((int)(videoDuration/4.1) < mVideoView.getCurrentPosition() && mVideoView.getCurrentPosition() < videoDuration/4) 
	                   {
	                       ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.VIDEO_QUARTILE_1,envURL,mContext, eventValue));
	                       check25 = true;
	                   }
	                }
	                else if (check50 == false)
	                {
	                   // The midpoint window is only tested after the 25% event has fired; for
	                   // 40000 ms it is 19047 < position < 20000.
	                   if ((int)(videoDuration/2.1) < mVideoView.getCurrentPosition() && mVideoView.getCurrentPosition() < videoDuration/2) 
	                   {
	                       ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.VIDEO_MIDPOINT,envURL,mContext, eventValue));
	                       check50 = true;
	                   }
	                }
	                else if (check75 == false)
	                {
		                 // The third window is much wider: for 40000 ms, 30000 < position < 36000.
		                 if ((int)(videoDuration*0.75) < mVideoView.getCurrentPosition() && mVideoView.getCurrentPosition() < (int)(videoDuration*0.9))
		                 {
		                     ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.VIDEO_QUARTILE_3,envURL,mContext, eventValue));
		                     check75 = true;
		                     // The third quartile ends polling, so completion is left to the
		                     // OnCompletionListener.
		                     shutdownRequested = true;
		                 }
	                }
        		}
        		catch (Exception e)
        		{
					// A failed report or position read is printed, and polling goes on.
					e.printStackTrace();
				}
         
                // Re-posted with no delay, so after the first delayed run the check repeats as
                // soon as the handler reaches it again.
                fireEventHandler.post(this);
            }
         
        }
     };
    
    /**
     * Reports page orientation to the page's script, drives the loading dialog and timeout, and
     * sends links out by scheme.
     */
    class MyWebViewClient extends WebViewClient 
	{
	    @Override
	    public void onLoadResource(WebView view, String url)
	    {
	        // Runs on every resource load; getContext() must be an Activity.
	        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
	        @SuppressWarnings("deprecation")
			int orientation = 0;
	        // API 7 and below use getOrientation; API 8 and up use getRotation.
	        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1)
	        {
	        	orientation = display.getOrientation();
	        }
	        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
	        {
	        	orientation = display.getRotation(); 
	        }
	        // Rotation 0 tells the page 0; any other rotation, including 180 and 270, tells it 90.
	        if (orientation == 0)
	        {
	            view.loadUrl("javascript:updateOrientation(0);");
	        }
	        else
	        {
	            view.loadUrl("javascript:updateOrientation(90);");
	        }
	    }
	    
		@Override
		public void onPageStarted (WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			
			// Each page start restarts the 5000 ms timeout and shows pDialog.
			startLoadingTimer();
			pDialog.show();
		}

	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url)
	    {
	    	// True means the link was handled here and WebView does not load it; only unknown
	    	// schemes fall to false and load in place.
	    	boolean isOpen = true;
	    	if (url.startsWith("http://") || url.startsWith("https://"))
	    	{
	    		try
	    		{
	    			// Only the http and https branch calls adListenerStatus, and it reports the
	    			// click before opening the browser.
	    			ASVUtils.adListenerStatus(108);
	    			ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.CLICKEDAD,envURL,mContext, eventValue));
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
	    		
	            // Web links open in an external app through ACTION_VIEW, not in this view.
	            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
			}
	      	else if (url.startsWith("mailto:"))
	      	{
	            // The mailto address becomes a one-item EXTRA_EMAIL array; subject, cc and body
	            // pass through as parsed.
	            MailTo mailTo = MailTo.parse(url);
	            Intent mailIntent = new Intent(Intent.ACTION_SEND);
	            mailIntent.setType("text/plain");
	            mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
	            mailIntent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
	            mailIntent.putExtra(Intent.EXTRA_CC, mailTo.getCc());
	            mailIntent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
	            mContext.startActivity(mailIntent);
	            
	            try
	    		{
	    			ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.CLICKEDAD,envURL,mContext, eventValue));
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
	            // The current page reloads after the mail app is launched.
	            view.reload();
	        }
	       	else if (url.startsWith("tel:"))
	       	{
	            // ACTION_DIAL opens the dialer with the number filled in but does not place the
	            // call.
	            Intent dialIntent = new Intent(Intent.ACTION_DIAL,
	            		Uri.parse(url));
	            mContext.startActivity(dialIntent);
	            
	            try
	    		{
	    			ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.CLICKEDAD,envURL,mContext, eventValue));
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
	        }
	        else if (url.startsWith("sms:"))
	        {
	        	// The remaining schemes launch their intent first and then report CLICKEDAD.
	        	Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
	        			Uri.parse(url));
	            smsIntent.putExtra("compose_mode", true);
	            mContext.startActivity(smsIntent);
	            try
	    		{
	    			ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.CLICKEDAD,envURL,mContext, eventValue));
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
	        }
	        else if (url.startsWith("market://"))
	        {
	        	Intent marketIntent = new Intent(Intent.ACTION_VIEW,
	                    Uri.parse(url));
	            mContext.startActivity(marketIntent);
	            try
	    		{
	    			ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.CLICKEDAD,envURL,mContext, eventValue));
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
	        }
	        else if (url.startsWith("geo:"))
	        {
	        	Intent geoIntent = new Intent(Intent.ACTION_VIEW,
	                    Uri.parse(url));
	            mContext.startActivity(geoIntent);
	            try
	    		{
	    			ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.CLICKEDAD,envURL,mContext, eventValue));
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
	        }
	        else if (url.startsWith("vnd.youtube:"))
	        {
	        	Intent youtubeIntent = new Intent(Intent.ACTION_VIEW,
	                    Uri.parse(url));
	            mContext.startActivity(youtubeIntent);
	            
	            try
	    		{
	    			ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(ASVConstant.CLICKEDAD,envURL,mContext, eventValue));
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
	        }
	        else
	        {
	            isOpen = false;
	        }
	        return isOpen;
		}
	}
}
