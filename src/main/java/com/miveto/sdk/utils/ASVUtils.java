/*
 * Static helpers for an ad SDK. They build event-tracking URLs, pass numeric status codes to one
 * registered listener, and set the cache, JavaScript and video-debug flags from "ON" strings. They
 * also pull image and CSS url() references out of ad HTML, download and cache those images, and
 * later swap them for cached values. The remaining helpers read device, network and resource
 * details. Shared state is the static listener, the three public toggles and
 * ASVAdManager.mySQLiteAdapter; checkcache and setLog create that adapter lazily and open and
 * close it around each use, but loadInCache uses it as it stands.
 */
package com.miveto.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.WebView;

import com.miveto.sdk.cache.ASVCacheStore;
import com.miveto.sdk.cache.ASVSQLiteAdapter;
import com.miveto.sdk.manager.ASVAdManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ASVUtils implements ASVConstant {
	/**
	 * Receives every callback sent by adListenerStatus; replaced only through takeAdListener, and
	 * while it is null all status reports are dropped.
	 */
	private static ASVAdListener adListener = null;
	/**
	 * Starts enabled; cacheEnable turns it off for any status other than exactly "ON".
	 */
	public static boolean cacheToggle = true;
	public static boolean jsToggle = false;
	public static boolean videoDebugToggle = false;

	/**
	 * urlChunks needs at least five entries, read as asrId, creativeId, oasId, act and siteId at
	 * indexes 0 to 4. Only oasId turns null into an empty string; any other null is concatenated
	 * as the text "null". Apart from the user agent, the values go into the query unescaped.
	 */
	public static String EventURLType(String eventCode, String servedBy,
			Context context, String[] urlChunks) {
		String creativeId = urlChunks[1];
		String oasId = (urlChunks[2] == null) ? "" : urlChunks[2];
		String siteId = urlChunks[4];
		// A fresh random value on each call, usually somewhere around 10 give or take 5, so two
		// calls almost never produce the same URL.
		String r = String.valueOf(getGaussian());
		String act = urlChunks[3];
		String asrId = urlChunks[0];

		return ("http://" + servedBy + "/ads/event/track.gif?" + "interactionEvent=" + eventCode
				+ "&oasId=" + oasId + "&creativeId=" + creativeId + "&siteId="
				+ siteId + "&act=" + act + "&puid="
				+ getUniqueDeviceID(context) + "&asrId=" + asrId + "&_r=" + r + "&userAgent=" + escapeUserAgent(context) +
						"&client=androidsdk&version=1.5.2");
	}

	/**
	 * The match is exact and case-sensitive, so "on" or "On" turns debugging off, and a null
	 * status throws NullPointerException.
	 */
	public static void VideoDebugEnable(String status) {
		if (status.equals("ON"))
			videoDebugToggle = true;
		else
			videoDebugToggle = false;
	}

	/**
	 * Codes 100 to 103 report a failure message and 104 to 106 report a fetch attempt. 107 to 109
	 * call adOpened, userClickedThrough and userClosedAd with true. Any other code, for example
	 * 110, is reported as the server-error failure.
	 */
	public static void adListenerStatus(int status) {
		if (adListener != null) {
			switch (status) {
			case 100:
				adListener.failedToReceiveAd("Your device is not online.");
				break;
			case 101:
				adListener.failedToReceiveAd("Something is wrong with the server");
				break;
			case 102:
				adListener.failedToReceiveAd("Oops! Server Timeout or Response is empty");
				break;
			case 103:
				adListener.failedToReceiveAd("Sorry! No Ads");
				break;
			case 104:
				adListener.attemptingToFetchAd("Working to get Ads.");
				break;
			case 105:
				adListener.attemptingToFetchAd("Going to get Display Ads");
				break;
			case 106:
				adListener.attemptingToFetchAd("Going to get Video Ads");
				break;
			case 107:
				adListener.adOpened(true);
				break;
			case 108:
				adListener.userClickedThrough(true);
				break;
			case 109:
				adListener.userClosedAd(true);
				break;
			default:
				adListener.failedToReceiveAd("Something is wrong with the server");
				break;
			}
		}
	}

	public static void cacheEnable(String status) {
		if (status.equals("ON"))
			cacheToggle = true;
		else
			cacheToggle = false;
	}

	/**
	 * The adapter is opened before cleanCaches runs and closed after it returns, so the cleanup
	 * runs while the database is open for reading.
	 */
	public static void checkcache(Context context) {

		if (ASVAdManager.mySQLiteAdapter == null) {
			ASVAdManager.mySQLiteAdapter = new ASVSQLiteAdapter(context);
		}
		ASVAdManager.mySQLiteAdapter.openToRead();
		ASVCacheStore.cleanCaches(context);
		ASVAdManager.mySQLiteAdapter.close();
	}

	/**
	 * Each digest byte is masked to 0 to 255 and written as two hex digits, with a leading zero
	 * when it is 15 or less. For example, byte 0x0A gives "0a" and byte -1 gives "ff", so the
	 * result is always 32 uppercase hex characters.
	 */
	public static String computeMD5(String text) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		digest.update(text.getBytes(), 0, text.length());
		byte[] hash = digest.digest();
		String md5 = new String();
		for (int i = 0; i < hash.length; i++) {
			int value = hash[i] & 255;
			if (value <= 15)
				md5 += "0";
			md5 += Integer.toHexString(value);
		}
		return md5.toUpperCase();
	}

	/**
	 * Builds a hidden WebView only to read its default user agent, then percent-encodes just '/',
	 * space, ';' and ','. For example, "Mozilla/5.0 (Linux; Android)" becomes
	 * "Mozilla%2F5.0%20(Linux%3B%20Android)", with the parentheses left as they are.
	 */
	public static final String escapeUserAgent(Context context){
		WebView userAgentWebView = new WebView(context);
		String strUserAgent = userAgentWebView.getSettings().getUserAgentString();
		userAgentWebView.setVisibility(View.GONE);		
		    strUserAgent = Pattern.compile("/", Pattern.CASE_INSENSITIVE).matcher(strUserAgent).replaceAll("%2F") ;
		    strUserAgent = Pattern.compile(" ", Pattern.CASE_INSENSITIVE).matcher(strUserAgent).replaceAll("%20") ;
		    strUserAgent = Pattern.compile(";", Pattern.CASE_INSENSITIVE).matcher(strUserAgent).replaceAll("%3B") ;
		    strUserAgent = Pattern.compile(",", Pattern.CASE_INSENSITIVE).matcher(strUserAgent).replaceAll("%2C") ;

		    return strUserAgent;		
	}	
	
	/**
	 * The two patterns run independently and each loop keeps only its last match, so the width can
	 * come from one img tag and the height from another. An empty attribute counts as 0, while a
	 * value such as "100%" makes Integer.valueOf throw NumberFormatException. For example,
	 * width="300" with height="250" returns true, but a width of "10" returns false.
	 */
	public static boolean findImageAttribute(String html) {
		boolean attribPresent = false;
		int width = 0;
		int height = 0;

		Pattern widthPattern = Pattern.compile("<img[^>]*width=\"([^\"]*)");
		Matcher widthMatcher = widthPattern.matcher(html);
		while (widthMatcher.find()) {
			width = getNotNullValue(widthMatcher.group(1));
		}

		Pattern heightPattern = Pattern.compile("<img[^>]*height=\"([^\"]*)");
		Matcher heightMatcher = heightPattern.matcher(html);
		while (heightMatcher.find()) {
			height = getNotNullValue(heightMatcher.group(1));
		}
		if (height > 10 && width > 10)
			attribPresent = true;

		return attribPresent;
	}

	/**
	 * img sources are collected only when findImageAttribute passes, and only when src is the
	 * first attribute, written exactly as `<img src="`. CSS url('...') or url("...") values are
	 * always added after them. Duplicates are kept, and \S* skips any URL that contains
	 * whitespace.
	 */
	public static ArrayList findURLFromHTML(String html) {
		ArrayList matchList = new ArrayList();
		if (findImageAttribute(html)) {
			Pattern regex = Pattern.compile("<img src=\"(\\S*)\"");
			Matcher regexMatcher = regex.matcher(html);
			while (regexMatcher.find())
				matchList.add(regexMatcher.group(1));

		}

		Pattern cssRegex = Pattern.compile("url\\(['\"](\\S*)['\"]\\)");
		Matcher cssMatcher = cssRegex.matcher(html);
		while (cssMatcher.find())
			matchList.add(cssMatcher.group(1));

		return matchList;
	}

	/**
	 * Gives the local timestamp that setLog stores with each log message.
	 */
	private static String getCurrentDateTime() {
		 final String DATE_FORMAT_NOW = "yyyy-MM-dd kk:mm:ss";
		 
		    return DateFormat.format(DATE_FORMAT_NOW, new Date()).toString();
	}	

	/**
	 * Tokens are split on spaces, with the spaces kept as tokens, around the last token that
	 * equals ":[TimeRemaining]" exactly. For example, "Ad ends in :[TimeRemaining] sec" gives a
	 * beforeTime of "Ad ends in " and an afterTime of " sec". Without the marker, markerIndex
	 * stays 0, so beforeTime is "" and afterTime drops the first token: "Skip now" gives " now".
	 */
	public static Map getDurationString(String input) {
		Map retval = new TreeMap();
		Map tokenMap = new TreeMap();
		StringTokenizer tokens = new StringTokenizer(input, " ", true);
		StringBuilder text = new StringBuilder();
		int counter = 0;
		int markerIndex = 0;
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken();
			if (":[TimeRemaining]".equals(token))
				markerIndex = counter;
			tokenMap.put(counter++, token);
		}
		for (int i = 0; i < markerIndex; i++)
			text.append((String) tokenMap.get(i));
		String beforeString = text.toString();
		text = new StringBuilder();
		for (int j = markerIndex + 1; j < tokenMap.size(); j++)
			text.append((String) tokenMap.get(j));
		String afterString = text.toString();
		retval.put("beforeTime", beforeString);
		retval.put("afterTime", afterString);
		retval.put("timeRemaining", ":[TimeRemaining]");
		return retval;
	}

	/**
	 * A normal distribution with mean 10 and standard deviation 5, so the result can be negative.
	 * A new Random is made on every call.
	 */
	public static double getGaussian() {
		Random random = new Random();
		return 10 + 5 * random.nextGaussian();
	}

	/**
	 * Blocking network I/O runs on the calling thread. The method returns null for a malformed
	 * URL, an I/O error, or data that BitmapFactory cannot decode.
	 */
	public static Bitmap getImageFromWeb(String surl) {
		URL url;
		Bitmap bitmap = null;
		try {
			url = new URL(surl);
			InputStream streamIn = url.openStream();
			bitmap = BitmapFactory.decodeStream(streamIn);
			streamIn.close();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Returns the first non-loopback address, which may be IPv6, escaped by escapeForUrl. Returns
	 * null when none is found or the interfaces cannot be read.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();
					// Which address wins depends on the order the platform lists interfaces and
					// addresses. An IPv6 scope suffix such as "%wlan0" comes back as "%25wlan0".
					if (!inetAddress.isLoopbackAddress())
						return escapeForUrl(inetAddress.getHostAddress());
				}
			}
		} catch (SocketException ex) {
			/* ignored, no address is returned */
		}
		return null;
	}

	/**
	 * Mobile wins when both are up or connecting; a network the device lacks counts as down.
	 */
	public static String getNetWorkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo =cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifiInfo =cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        android.net.NetworkInfo.State mobile =mobileInfo==null ? null : mobileInfo.getState();
        android.net.NetworkInfo.State wifi =wifiInfo==null ? null : wifiInfo.getState();
        // This checks the state of each network type rather than the active network, so a
        // connecting mobile link is reported even when Wi-Fi is the connected one.
        if (mobile == NetworkInfo.State.CONNECTED||mobile==NetworkInfo.State.CONNECTING)
            return "mobile";
        else if (wifi == NetworkInfo.State.CONNECTED||wifi==NetworkInfo.State.CONNECTING)
            return "wifi";
        else
        	return "NoNetwork";
	}

	/**
	 * "" gives 0 and "250" gives 250. A null input throws NullPointerException and non-numeric
	 * text throws NumberFormatException.
	 */
	private static int getNotNullValue(String input) {
		if (input.equals(""))
			return 0;
		else
			return Integer.valueOf(input);
	}

	/**
	 * Reads the static int field named fileName from the app's generated R$drawable class by
	 * reflection. Any failure, such as a missing class or field, is swallowed and 0 is returned.
	 */
	public static int getResourceID(Context context, String fileName) {
		int resID = 0;
		try {
			String className = context.getPackageName() + ".R$drawable";
			Class drawableClass = Class.forName(className);
			Field id = drawableClass.getField(fileName);
			resID = id.getInt(null);
		} catch (Exception e) {
		}
		return resID;
	}

	/**
	 * Screens wider than 480 scale realWidth against 320, and all others scale sWidth against 480.
	 * For example, (720, 640) gives 2.0 and (320, anything) gives about 0.667.
	 */
	public static float getScale(int sWidth, int realWidth) {
		return (sWidth > 480) ? realWidth / 320f : sWidth / 480f;
	}

	/**
	 * A fixed prefix is followed by the last digit of the length of each of 13 Build fields. For
	 * example, a BRAND of "google" adds "6" and a 12-character BOARD adds "2". The ANDROID_ID
	 * string is then appended, or "null" when it is missing, and the whole string is hashed into
	 * 32 uppercase hex characters.
	 */
	public static String getUniqueDeviceID(Context context) {
		String appendString = "35";
		appendString += Build.BOARD.length() % 10;
		appendString += Build.BRAND.length() % 10;
		appendString += Build.CPU_ABI.length() % 10;
		appendString += Build.DEVICE.length() % 10;
		appendString += Build.DISPLAY.length() % 10;
		appendString += Build.HOST.length() % 10;
		appendString += Build.ID.length() % 10;
		appendString += Build.MANUFACTURER.length() % 10;
		appendString += Build.MODEL.length() % 10;
		appendString += Build.PRODUCT.length() % 10;
		appendString += Build.TAGS.length() % 10;
		appendString += Build.TYPE.length() % 10;
		appendString += Build.USER.length() % 10;
		String uniqueID = Settings.Secure.getString(context.getContentResolver(),
                "android_id");
		return computeMD5(appendString + uniqueID);
	}

	public static boolean isNullOrEmpty(String str) {
		return ((str == null) || (str.length() == 0));
	}

	/**
	 * This uses the active network only, and it also returns true while that network is still
	 * connecting.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return (netInfo != null && netInfo.isConnectedOrConnecting());
	}

	public static void jsEnable(String status) {
		if (status.equals("ON"))
			jsToggle = true;
		else
			jsToggle = false;
	}

	/**
	 * ASVAdManager.mySQLiteAdapter must already exist and be open, because it is not created here.
	 * URLs the adapter already knows are skipped, and a download that yields no bitmap is not
	 * saved.
	 */
	public static void loadInCache(Context context, String html) {
		ArrayList urls = ASVUtils.findURLFromHTML(html);
		Iterator iterator = urls.iterator();
		while (iterator.hasNext()) {
			String url = (String) iterator.next();
			if (!ASVAdManager.mySQLiteAdapter.isUrlExist(url)) {
				Bitmap bitmap = ASVUtils.getImageFromWeb(url);
				if (bitmap != null)
					ASVCacheStore.saveCacheFile(context, url, bitmap, ASVAdManager.mySQLiteAdapter);
			}
		}
	}

	/**
	 * '%' is escaped first so that the '%' added by the later replacements is not escaped again.
	 * For example, "a%b#c?" becomes "a%25b%23c%3f".
	 */
	public static final String escapeForUrl(String text) {
		String strValueFinal = text;
		strValueFinal = Pattern.compile("%", Pattern.CASE_INSENSITIVE).matcher(strValueFinal).replaceAll("%25");
		strValueFinal = Pattern.compile("#", Pattern.CASE_INSENSITIVE).matcher(strValueFinal).replaceAll("%23");
		strValueFinal = Pattern.compile("'", Pattern.CASE_INSENSITIVE).matcher(strValueFinal).replaceAll("%27");
		strValueFinal = Pattern.compile("\\?", Pattern.CASE_INSENSITIVE).matcher(strValueFinal).replaceAll("%3f");

		return strValueFinal;
	}

	/**
	 * Every marker is replaced. quoteReplacement makes any '$' or '\' in adResponse appear
	 * literally. Input without a marker comes back unchanged.
	 */
	public static String placeAdResponseValue(CharSequence inputStr,
			String adResponse) {
		String patternStr = "<!-- adResponse -->";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(inputStr);
		StringBuffer sb = new StringBuffer(inputStr.length());
		while (matcher.find())
			matcher.appendReplacement(sb, Matcher.quoteReplacement(adResponse));

		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Only lists of exactly two or three extracted URLs are rewritten, and any other count returns
	 * the HTML untouched. Each URL is matched literally and every occurrence is replaced with its
	 * cached value, with one surrounding quote trimmed from each end.
	 */
	public static String replaceUrl(Context context, String html) {
		ArrayList urls = ASVUtils.findURLFromHTML(html);
		if (urls != null && urls.size() == 3) {
			String firstUrl = (String) urls.get(0);
			String secondUrl = (String) urls.get(1);
			String thirdUrl = (String) urls.get(2);
			html = Pattern.compile(Pattern.quote(firstUrl)).matcher(html).replaceAll(stripLeadingAndTrailingQuotes(ASVCacheStore.getCacheFile(context, firstUrl)));
			html = Pattern.compile(Pattern.quote(secondUrl)).matcher(html).replaceAll(stripLeadingAndTrailingQuotes(ASVCacheStore.getCacheFile(context, secondUrl)));
			html = Pattern.compile(Pattern.quote(thirdUrl)).matcher(html).replaceAll(stripLeadingAndTrailingQuotes(ASVCacheStore.getCacheFile(context, thirdUrl)));
		} else if (urls != null && urls.size() == 2) {
			String firstUrl = (String) urls.get(0);
			String secondUrl = (String) urls.get(1);
			html = Pattern.compile(Pattern.quote(firstUrl)).matcher(html).replaceAll(stripLeadingAndTrailingQuotes(ASVCacheStore.getCacheFile(context, firstUrl)));
			html = Pattern.compile(Pattern.quote(secondUrl)).matcher(html).replaceAll(stripLeadingAndTrailingQuotes(ASVCacheStore.getCacheFile(context, secondUrl)));
		}
		return html;
	}

	/**
	 * The adapter is opened for writing just for this one insert, and the timestamp is paired with
	 * the message.
	 */
	public static void setLog(String log, Context context) {
		if (ASVAdManager.mySQLiteAdapter == null) {
			ASVAdManager.mySQLiteAdapter = new ASVSQLiteAdapter(context);
		}
		ASVAdManager.mySQLiteAdapter.openToWrite();
		ASVAdManager.mySQLiteAdapter.insert(getCurrentDateTime(), log);
		ASVAdManager.mySQLiteAdapter.close();
	}

	/**
	 * Trims at most one quote from each end: "\"abc\"" gives "abc", a lone "\"" gives "", and null
	 * is returned as null.
	 */
	public static String stripLeadingAndTrailingQuotes(String str) {
		if (str != null) {
			if (str.startsWith("\"")) {
				str = str.substring(1, str.length());
			}
			if (str.endsWith("\"")) {
				str = str.substring(0, str.length() - 1);
			}
		}
		return str;
	}
	/**
	 * Only one listener is held at a time; passing null stops all notifications.
	 */
	public static final synchronized void takeAdListener(ASVAdListener listener) {
		adListener = listener;
	}
}
