/*
 * Requests one ad from an ad server and shows it full screen, reporting progress through numeric
 * codes passed to ASVUtils.adListenerStatus. init parses the JSON request parameters, sets the
 * host and size, builds the GET request, sends it through ASVClient and starts a five-second
 * timeout. When the response arrives, onResponseReceived cancels the timeout, reads the body into
 * mResult and calls getAds. getAds then starts the web or video activity, or sends a no-ad event.
 * getAds and getEventValues read mApiRequestParams and mEnvURL, so init must run before any
 * response is handled.
 */
package com.miveto.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.miveto.sdk.cache.ASVSQLiteAdapter;
import com.miveto.sdk.http.ASVClient;
import com.miveto.sdk.http.ASVResponseListener;
import com.miveto.sdk.utils.ASVAd;
import com.miveto.sdk.utils.ASVAdListener;
import com.miveto.sdk.utils.ASVConnectionUtils;
import com.miveto.sdk.utils.ASVConstant;
import com.miveto.sdk.utils.ASVEnvironment;
import com.miveto.sdk.utils.ASVJSONUtils;
import com.miveto.sdk.utils.ASVUtils;
import com.miveto.sdk.videoview.ASVFSVideoView;
import com.miveto.sdk.webview.ASVFSWebView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class ASVAdManager implements ASVResponseListener,ASVAd,ASVConstant {
	
	private Activity mActivity;
	private Context mContext;
	/**
	 * Filled by init from its JSON argument; getEventValues reads act and siteId from it.
	 */
	private Map mApiRequestParams;
	private String mResult;
	private String mEnvURL;
	/**
	 * Width and height stay "0" unless init receives both of them non-empty.
	 */
	private String width = "0";
	private String height = "0";
	/**
	 * Static and shared by every instance; only the first constructor call creates it.
	 */
	public static ASVSQLiteAdapter mySQLiteAdapter;
	Timer timer;
	HttpGet getRequest;
	
	public ASVAdManager(Context applicationContext,Activity activity){
		this.mContext = applicationContext;
		this.mActivity = activity;
		if(mySQLiteAdapter==null){
			mySQLiteAdapter = new ASVSQLiteAdapter(mContext);
		}
	}
	
	//start the timer for 5 sec; on expiry the request is aborted
    private void startTimeout() {
			
		 // If it fires, it aborts the pending GET, stops the timer and reports status 101.
		 TimerTask timeoutTask = new TimerTask() {           
			 public void run() {		
				 getRequest.abort();
				 timer.cancel();
				 ASVUtils.adListenerStatus(101);               
			 }
		 };             	        
		 timer = new Timer();
		 // One-shot delay of 5000 ms.
		 timer.schedule(timeoutTask, 5000);  
	}


	public void getAds(){
		Map result = ASVJSONUtils.getJsonValues(mResult);
		// Boolean.parseBoolean is true only for "true", ignoring case, so a missing or other
		// response value takes the no-ad branch.
		if (Boolean.parseBoolean((String) result.get("response"))) {
			
			// Checked before the client test, so a display ad is sent with sdkFrameStyle even when
			// client is "jssdk". The jssdk branch sends no frame style.
			if ("display".equals((String) result.get("adFormat"))) {//invoke FSWebView
				Intent asvIntent = new Intent();
				asvIntent.putExtra("sdkFrameStyle",(String) result.get("sdkFrameStyle"));
				asvIntent.putExtra("adResponse",(String) result.get("adResponse"));
				asvIntent.putExtra("envURL",mEnvURL);
				asvIntent.putExtra("eventValue",getEventValues(result));
				asvIntent.setClass(mContext, ASVFSWebView.class);
				// The status is reported before the activity starts.
				ASVUtils.adListenerStatus(105);
				this.mActivity.startActivity(asvIntent);	
			}
			else if ("jssdk".equals((String) result.get("client"))) {//invoke FSWebView
				Intent asvIntent = new Intent();
				asvIntent.putExtra("adResponse",(String) result.get("adResponse"));
				asvIntent.putExtra("envURL",mEnvURL);
				asvIntent.putExtra("eventValue",getEventValues(result));
				asvIntent.setClass(mContext, ASVFSWebView.class);
				ASVUtils.adListenerStatus(105);
				this.mActivity.startActivity(asvIntent);	
			}
			else if ("video".equals((String) result.get("adFormat"))) {//invoke FSVideoView
				Intent vWebIntent = new Intent();
				vWebIntent.putExtra("adHeight",(String) result.get("adHeight"));
				vWebIntent.putExtra("adTitle",(String) result.get("adTitle"));
				vWebIntent.putExtra("BackgroundImageUrl",(String) result.get("BackgroundImageUrl"));
				vWebIntent.putExtra("VideoTopPad",(String) result.get("VideoTopPad"));
				vWebIntent.putExtra("VideoHeight",(String) result.get("VideoHeight"));
				vWebIntent.putExtra("VideoLeftPad",(String) result.get("VideoLeftPad"));
				vWebIntent.putExtra("VideoWidth",(String) result.get("VideoWidth"));
				vWebIntent.putExtra("TapToWebUrl",(String) result.get("TapToWebUrl"));
				vWebIntent.putExtra("AS_adTitle",(String) result.get("AS_adTitle"));
				vWebIntent.putExtra("AndroidWiFiUrl",(String) result.get("AndroidWiFiUrl"));
				vWebIntent.putExtra("Skippable",(String) result.get("Skippable"));
				vWebIntent.putExtra("SkipCuePoint",(String) result.get("SkipCuePoint"));
				vWebIntent.putExtra("Android3GUrl",(String) result.get("Android3GUrl"));
				vWebIntent.putExtra("VideoStartUrl",(String) result.get("VideoStartUrl"));
				vWebIntent.putExtra("Text",(String) result.get("Text"));
				vWebIntent.putExtra("FontColor",(String) result.get("FontColor"));
				vWebIntent.putExtra("FontPadding",(String) result.get("FontPadding"));
				vWebIntent.putExtra("BackgroundHeight",(String) result.get("BackgroundHeight"));
				vWebIntent.putExtra("Font",(String) result.get("Font"));
				vWebIntent.putExtra("FontSize",(String) result.get("FontSize"));
				vWebIntent.putExtra("BackgroundColor",(String) result.get("BackgroundColor"));
				vWebIntent.putExtra("BackgroundOpacity",(String) result.get("BackgroundOpacity"));
				vWebIntent.putExtra("envURL",mEnvURL);
				vWebIntent.putExtra("eventValue",getEventValues(result));
				vWebIntent.setClass(mContext, ASVFSVideoView.class);
				ASVUtils.adListenerStatus(106);
				this.mActivity.startActivity(vWebIntent);	
			}		
		}else{
			try{
				/*
				* No ad served: report it with an event of type "2"
				*/
				ASVUtils.adListenerStatus(103);
				// NOAD selects the no-ad event URL, which is built from the same event values as
				// served ads. A failure is printed and swallowed, after status 103 has already
				// gone out.
				ASVConnectionUtils.doHttpUrlConnectionAction(ASVUtils.EventURLType(NOAD,mEnvURL,mContext,getEventValues(result)));
				
			}catch(Exception e){ 
				e.printStackTrace();
			}
		}
		
	}
	
	/* 
	*  for event use this array
	*/ 
	public String[] getEventValues(Map result){
		// LinkedHashMap keeps insertion order, so the array is always asrId, creativeId, oasId,
		// act, siteId. Missing values stay as null entries.
		Map eventValueMap=new LinkedHashMap();
		eventValueMap.put("asrId",(String)result.get("asrId"));
		eventValueMap.put("creativeId",(String)result.get("creativeId"));
		eventValueMap.put("oasId",(String)result.get("oasId"));
		eventValueMap.put("act", (String)mApiRequestParams.get("act"));
		eventValueMap.put("siteId", (String)mApiRequestParams.get("siteId"));
		String[] stringArray = new String[eventValueMap.size()];
		return (String[]) eventValueMap.values().toArray(stringArray);
	}
	/**
	 * @param apRequestParams ad request parameters as JSON
	 * */
	
	public void init(String apRequestParams){
		// Without a connection or with null params, only status 100 is reported and no request is
		// made.
		if(ASVUtils.isOnline(mContext) && apRequestParams!=null){
				mApiRequestParams = ASVJSONUtils.getJsonValues(apRequestParams);
				if(ASVUtils.isNullOrEmpty((String) mApiRequestParams.get("env"))){
					// Default host used when env is missing or empty.
					mEnvURL="activity.ads.example";
				}else{
					mEnvURL = ASVEnvironment.getURL((String) mApiRequestParams.get("env"));
				}
				// Both must be non-empty. If only one is given, the earlier values are kept: "0",
				// or those from an earlier init on this instance.
				if(!ASVUtils.isNullOrEmpty((String) mApiRequestParams.get("width"))&&!ASVUtils.isNullOrEmpty((String) mApiRequestParams.get("height"))){
					width = (String) mApiRequestParams.get("width");
					height = (String) mApiRequestParams.get("height");
				}
				// The ASVUtils.jsToggle flag picks the .mobjs path; otherwise the .mob path is
				// used.
				if(ASVUtils.jsToggle){			
					String requestJS = "http://"+mEnvURL+"/ads/mobilejs/"+mApiRequestParams.get("siteId")+".mobjs?&act="+mApiRequestParams.get("act")+"&pos="+mApiRequestParams.get("pos")+"&frame="+mApiRequestParams.get("frame")+"&height="+height+"&width="+width+"&seg="+mApiRequestParams.get("seg")+"&puid="+ASVUtils.getUniqueDeviceID(mContext)+"&_r="+ASVUtils.getGaussian()+"&client=androidsdk&version=1.5.2&userAgent="+ASVUtils.escapeUserAgent(mContext);
					getRequest = new HttpGet(requestJS);
				}else{
					String requestMob = "http://"+mEnvURL+"/ads/mobile/"+mApiRequestParams.get("siteId")+".mob?&act="+mApiRequestParams.get("act")+"&pos="+mApiRequestParams.get("pos")+"&frame="+mApiRequestParams.get("frame")+"&height="+height+"&width="+width+"&seg="+mApiRequestParams.get("seg")+"&puid="+ASVUtils.getUniqueDeviceID(mContext)+"&_r="+ASVUtils.getGaussian()+"&client=androidsdk&version=1.5.2&userAgent="+ASVUtils.escapeUserAgent(mContext);
					getRequest = new HttpGet(requestMob);
				}		
				// The timeout starts once the request has been handed to ASVClient, and this
				// instance receives the callback.
				ASVClient.sendRequest(getRequest, this);
				startTimeout();
		}else{
			ASVUtils.adListenerStatus(100);
		}
	}

	public void onResponseReceived(HttpResponse response) {
		
		// Stops the pending timeout so it cannot abort or report 101 after a response.
		timer.cancel();
		// Cleared so a failed read cannot reuse the previous body.
		mResult = null;
		try{
			InputStream inputStream =response.getEntity().getContent();
			BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
			ByteArrayOutputStream bArrayOutputStream = new ByteArrayOutputStream();
			// Chunks of up to 16 KB are appended until read returns -1.
			byte[] b = new byte[16*1024];
			int length =0;
			length = bufferedInputStream.read(b);
			while(length!=-1 && length<=(16*1024)){
				bArrayOutputStream.write(b, 0, length);
				length = bufferedInputStream.read(b);
			}
			if(length!=-1)
				bArrayOutputStream.write(b, 0, length);
			// The collected bytes are decoded as UTF-8.
			mResult = new String(bArrayOutputStream.toByteArray(),"UTF-8");
			bArrayOutputStream.close();
			bufferedInputStream.close();
		}catch(Exception e){
			// an unreadable body leaves mResult unset and is reported below
		}
		
		try {
			// An empty or unread body gives 102. Otherwise 104 is reported before getAds, and any
			// exception from getAds reports 101.
			if (ASVUtils.isNullOrEmpty(mResult)) {
				ASVUtils.adListenerStatus(102);
	        } else {
	        	ASVUtils.adListenerStatus(104);
	        	getAds();
	        }
			
		}catch(Exception e){
			ASVUtils.adListenerStatus(101);
    		e.printStackTrace();
    	}
	}

	public void setAdListener(ASVAdListener adListener) {
		
		// adListenerStatus calls from this class go through ASVUtils, which is handed this
		// listener.
		ASVUtils.takeAdListener(adListener);
	}

}
