package com.miveto.sdk.init;

import android.content.Context;
import android.graphics.Bitmap;

import com.miveto.sdk.cache.ASVCacheStore;
import com.miveto.sdk.cache.ASVSQLiteAdapter;
import com.miveto.sdk.http.ASVClient;
import com.miveto.sdk.http.ASVResponseListener;
import com.miveto.sdk.utils.ASVAd;
import com.miveto.sdk.utils.ASVAdListener;
import com.miveto.sdk.utils.ASVConstant;
import com.miveto.sdk.utils.ASVEnvironment;
import com.miveto.sdk.utils.ASVJSONUtils;
import com.miveto.sdk.utils.ASVUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides subclass for initiating the ad caching process <br>
 * 1) Creates an object of ASVSQLiteAdapter <br>
 * 2) Sends the request and controls the timeout timer <br>
 * 3) Caches the received ad frame images <br>
 */

public class ASVAdSubManager implements ASVResponseListener, ASVAd, ASVConstant{

	/**
	 * Context and adapter are static, so every instance shares them.
	 */
	private static ASVAdSubManager INSTANCE = null;
	private static Context context;
	public static ASVSQLiteAdapter mySQLiteAdapter;
	HttpGet getRequest;
	Timer timer;
	private String result;
	private Map apiRequestParams;
	private String envURL;
	private ArrayList imgUrl;

	/**
	 * basic construction for getting the context of the application and to
	 * create the ASVSQLiteAdapter object
	 * 
	 * @param context
	 *            - current activity context
	 */
	public ASVAdSubManager(Context context) {
		// Each construction replaces the shared context, even when the adapter already exists.
		ASVAdSubManager.context = context;
		if (mySQLiteAdapter == null) {
			mySQLiteAdapter = new ASVSQLiteAdapter(ASVAdSubManager.context);
		}
	}

	/**
	 * getInstance checks without the lock; this second check under the lock keeps it to one
	 * instance.
	 */
	private static synchronized void createInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new ASVAdSubManager(context);
		}
	}

	/**
	 * Connect to server, get url from <i>imgUrl</i> ArrayList, and link with
	 * image name to be cached
	 * 
	 * @param imgUrl
	 *            - URL to get image from the web
	 */
	private void caching(ArrayList imgUrl) {

		Bitmap bitmap;

		if (mySQLiteAdapter == null) {
			mySQLiteAdapter = new ASVSQLiteAdapter(context);
		}

		// openToRead always returns this, so openToWrite also runs; the database is then already
		// open and is kept.
		if (mySQLiteAdapter.openToRead() != null) {
			mySQLiteAdapter.openToWrite();
		}

		Iterator iterator = imgUrl.iterator();
		while (iterator.hasNext()) {
			String url = (String) iterator.next();

			// URLs already recorded are skipped, so each image is fetched once; a null bitmap
			// saves nothing and the URL is tried again next time.
			if (!mySQLiteAdapter.isUrlExist(url)) {
				bitmap = ASVUtils.getImageFromWeb(url);
				if (bitmap != null) {
					ASVCacheStore.saveCacheFile(context, url, bitmap, mySQLiteAdapter);
				}
			}
		}

	}

	/**
	 * creates instance of current class to maintain singleton property
	 * 
	 * @param context
	 *            - activity context
	 * @return returs the instance of ASVAdSubManager
	 */
	public static ASVAdSubManager getInstance(Context context) {
		if (INSTANCE == null) {
			createInstance(context);
		}
		return INSTANCE;
	}

	/**
	 * starts a timer that aborts the request if the response is too late
	 */
	private void startTimeout() {

		TimerTask timeout = new TimerTask() {

			@Override
			public void run() {

				getRequest.abort();
				timer.cancel();

			}
		};

		timer = new Timer();
		// The request is aborted if no response arrives within 5000 ms; cancel also ends the timer
		// thread.
		timer.schedule(timeout, 5000L);
	}

	public void cacheAdsImages() {
		try {
			// Caching runs only when "response" reads as true, ignoring case; any other value
			// skips it.
			JSONObject json = new JSONObject(result);
			boolean response = Boolean.parseBoolean((json
					.getString("response")));
			if (response) {
				imgUrl = new ArrayList<String>();
				JSONArray frameImages = json
						.getJSONArray("adFrameImages");
				for (int j = 0; j < frameImages.length(); j++) {
					imgUrl.add(frameImages.getString(j));
				}

				caching(imgUrl);
			}

		} catch (JSONException e) {
			// The JSONException escapes unchecked and is caught in onResponseReceived.
			throw rethrowUnchecked(e);
		}

	}

	/**
	 * init initializes subclass with json string and processes it to send
	 * request
	 * 
	 * @param adApi
	 *            - json
	 */
	public void init(String adApi) {

		// api url json pass to internal method, jsonResponse
		if (ASVUtils.isOnline(context) && adApi != null) {

			try {
				apiRequestParams = ASVJSONUtils.getJsonValues(adApi);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// check for null and make ads to go for live
			if (ASVUtils.isNullOrEmpty((String) apiRequestParams.get("env"))) {
				// A missing or empty env falls back to this host.
				envURL = "activity.adnetwork.example";
			} else {
				envURL = ASVEnvironment.getURL((String) apiRequestParams.get("env"));
			}

			String url = "http://"
					+ envURL
					+ "/"
					+ "ads/mobileSiteFrames"
					+ "?"
					+ "siteId"
					+ "="
					+ apiRequestParams.get("siteId")
					+ "&"
					+ "client=androidsdk&version=1.5.2";
			getRequest = new HttpGet(url);
			ASVClient.sendRequest(getRequest, this);
			startTimeout();

		} else {
			if (mySQLiteAdapter != null) {
				mySQLiteAdapter.close();
			}
		}
	}

	@Override
	public void onResponseReceived(final HttpResponse httpResponse) {

		// A response has arrived, so the pending abort is cancelled.
		timer.cancel();
		// Reset so a failed read can't reuse the previous body; a null result skips caching below.
		result = null;
		// Read response body
		try {
			InputStream content = null;

			HttpEntity entity = null;
			entity = httpResponse.getEntity();
			content = entity.getContent(); // Get the data in the entity

			BufferedInputStream bis = new BufferedInputStream(content);
			ByteArrayOutputStream buff = new ByteArrayOutputStream();

			// Each read returns at most 16 * 1024 = 16,384 bytes.
			int nData = 16 * 1024;
			byte[] buffer = new byte[nData];
			int n = -1;
			n = bis.read(buffer);

			while ((n != -1) && (n <= nData)) {

				buff.write(buffer, 0, n);
				n = bis.read(buffer);
			}

			if (n != -1) {
				buff.write(buffer, 0, n);
			}

			// Decoded as UTF-8 whatever the response headers declare.
			result = new String(buff.toByteArray(), "UTF-8");
			// Close streams
			buff.close();
			bis.close();
		} catch (UnsupportedEncodingException e) {
		} catch (IllegalStateException e) {
		} catch (Exception e) {
		}

		try{
			if (!ASVUtils.isNullOrEmpty(result)) {
				cacheAdsImages();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void setAdListener(ASVAdListener adListener) {
		ASVUtils.takeAdListener(adListener);
	}

	public String[] getEventValues(Map eventMap) {

		// Collect site and event identifiers
		Map<String, String> urlRequestParams = new LinkedHashMap<String, String>();
		// LinkedHashMap keeps insertion order, so the array is asrId, creativeId, oasId, act,
		// siteId; missing keys become null entries. apiRequestParams must already be set by init.
		urlRequestParams.put("asrId", (String) eventMap.get("asrId"));
		urlRequestParams.put("creativeId",
				(String) eventMap.get("creativeId"));
		urlRequestParams.put("oasId", (String) eventMap.get("oasId"));
		urlRequestParams.put("act", (String) apiRequestParams.get("act"));
		urlRequestParams.put("siteId", (String) apiRequestParams.get("siteId"));

		String paramsList[] = new String[urlRequestParams.size()];
		paramsList = urlRequestParams.values().toArray(paramsList);

		return paramsList;
	}

	/**
	 * rethrows a checked exception without declaring it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the checked exception is thrown as is; the
		// return type lets callers write throw.
		throw (T) thrown;
	}

}
