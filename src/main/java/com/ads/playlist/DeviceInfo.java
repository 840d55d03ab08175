package com.ads.playlist;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Locale;

/**
 * What the SDK knows of the device, its screen and its connection: the static fields go into the
 * playlist request; the instance gives the contexts, screen size and the image cache.
 */
final class DeviceInfo
{
	/**
	 * These statics are shared by all instances. Each new DeviceInfo and each update overwrites
	 * them for every reader.
	 */
	static String uuid = "";
	static String make = "";
	static String model = "";
	static String os = "Android";
	static String osVersion = "";
	static int screenWidth = 0;
	static int screenHeight = 0;
	static String hardwareVersion = "";
	static String serviceProvider = "";
	static String bandwidth = "";
	static String country = "";
	static String state = "";
	static String city = "";
	static String postalCode = "";
	static String longitude = "";
	static String latitude = "";

	boolean smallScreen = false;
	String orientation = null;

	private final Context context;
	private Activity activity;

	DeviceInfo(Activity activity)
	{
		this.activity = activity;
		// The application context outlives the activity; it serves system services, resources and
		// the cache directory.
		this.context = activity.getApplicationContext();
		// The device's ANDROID_ID setting serves as the request's uuid.
		uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		make = Build.MANUFACTURER;
		model = Build.MODEL;
		osVersion = Build.VERSION.RELEASE;
		hardwareVersion = Build.HARDWARE;
		TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony != null)
			serviceProvider = telephony.getNetworkOperatorName();
		country = Locale.getDefault().getCountry();
		update();
	}

	/**
	 * Reads the screen size, its size class and the orientation again.
	 */
	final void update()
	{
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		Configuration config = getContext().getResources().getConfiguration();
		// Only the SMALL size class counts; normal and larger screens are not small.
		smallScreen = (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
			orientation = "LANDSCAPE";
		else if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
			orientation = "PORTRAIT";
		else
			orientation = null;
	}

	/** The activity the ad shows in, or the application when there is none. */
	final Context getContext()
	{
		if (activity != null)
			return activity;
		return context;
	}

	final Context getActivityContext()
	{
		return activity;
	}

	final int getScreenWidth()
	{
		return screenWidth;
	}

	final int getScreenHeight()
	{
		return screenHeight;
	}

	final int getStatusBarHeight()
	{
		// Looks up the platform's own dimen by name; returns 0 when no such resource exists.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0)
			return context.getResources().getDimensionPixelSize(id);
		return 0;
	}

	private NetworkInfo getActiveNetwork()
	{
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
			return null;
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A network that exists but is not connected counts as no network.
		if ((info == null) || (!info.isConnected()))
			return null;
		return info;
	}

	final boolean isWifi()
	{
		NetworkInfo info = getActiveNetwork();
		return (info != null) && (info.getType() == ConnectivityManager.TYPE_WIFI);
	}

	final boolean isCellular()
	{
		NetworkInfo info = getActiveNetwork();
		return (info != null) && (info.getType() == ConnectivityManager.TYPE_MOBILE);
	}

	/** "wifi", "cellular", "other" or "none". */
	final String getConnectionType()
	{
		if (isWifi())
			return "wifi";
		if (isCellular())
			return "cellular";
		// Any connected network that is neither wifi nor mobile counts as "other".
		if (getActiveNetwork() != null)
			return "other";
		return "none";
	}

	final boolean getGyroscope()
	{
		SensorManager sensors = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		return (sensors != null) && (sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null);
	}

	/** The file an image url is cached in. */
	final File getCacheFile(String url)
	{
		// The hash keeps urls with the same file name apart, for example
		// "adplaylist_1a2b3c_logo.png". A url with no path segment gives a name ending in "null".
		return new File(context.getCacheDir(), "adplaylist_" + Integer.toHexString(url.hashCode()) + "_" + getFileName(url));
	}

	/** Path of the cached copy of the url, or null when it is not cached. */
	final String getCachedFilePath(String url)
	{
		if ((url == null) || (url.length() == 0))
			return null;
		File file = getCacheFile(url);
		if (file.isFile())
			return file.getPath();
		return null;
	}

	/** Last path segment of the url, or null when it has none. */
	static String getFileName(String url)
	{
		if (url == null)
			return null;
		return Uri.parse(url).getLastPathSegment();
	}
}
