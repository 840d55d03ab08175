/*
 * Holds the SDK's shared constants: user-facing status and video messages, environment host names,
 * request and string-building tokens, and event codes stored as strings. Fields in an interface
 * are implicitly public, static and final, so any implementing class, such as ASVConnectionUtils,
 * reads them unqualified.
 */
package com.miveto.sdk.utils;

/**
 * The Interface Constants.
 */
public interface ASVConstant {

	/** The loading message. */
	public String loadingMessage = "Advertisement Loading...";

	/** The result code no ads. */
	public String resultCodeNOADs = "Sorry! No Ads";

	/** The result code no online. */
	public String resultCodeNOTONLINE = "Your device is not online.";

	/** The result code working. */
	public String resultCodeWORKING = "Working to get Ads.";

	/** The result code response. */
	public String resultCodeResponse = "Oops! Server Timeout or Response is empty";

	public String resultCodeDISPLAY = "Going to get Display Ads";

	public String resultCodeVIDEO = "Going to get Video Ads";

	/** The result code server not reachable. */
	public String resultCodeSERVERNOTREACHABLE = "Something is wrong with the server";

	/** The result code clicked. */
	public boolean resultCodeClicked = true;

	/** The result code opened. */
	public boolean resultCodeOPENED = true;

	/** The result code closed. */
	public boolean resultCodeCLOSED = true;	

	/**
	 * Only the development host carries an explicit port; ASVEnvironment.getURL maps an
	 * environment name to one of these four hosts.
	 */
	public String DEVURL = "api-dev.sample-ads.example:8090";
	public String STGURL = "activitystg.sample-ads.example";
	public String QAURL = "activityqa.sample-ads.example";
	public String PRODURL = "activity.sample-ads.example";
	
	public String VERSION = "1.5.2";
	public String CLIENT = "androidsdk";

	public String HASH = "#";
	public String SLASH = "/";
	/**
	 * The string holds a backslash before the question mark, so as a regular expression, for
	 * example in String.split, it matches a literal question mark.
	 */
	public String QUESTION = "\\?";
	public String NEWLINECHAR = "\n";
	public String SEMICOLON = ";";
	public String COMMA = ",";
	public String PERCENT = "%";
	public String HTTP = "http://";
	public String EMPTY_STRING = "";
	public String SPACE = " ";
	public String QUOTE = "'";

	public String LOADINGVIDEOTEXT = "Loading Video ...";
	public String ERRORVIDEOTEXT = "There was a problem loading the video";

	/**
	 * Event codes here and in the user-tap group below are decimal strings, and no value is
	 * repeated across the two groups.
	 */
	public String NOAD = "2";
	public String OPENAD = "6";
	public String CLICKEDAD = "7";
	public String CLOSEAD = "14";
	public String VIDEO_START = "17";
	public String VIDEO_QUARTILE_1 = "18";
	public String VIDEO_MIDPOINT = "19";
	public String VIDEO_QUARTILE_3= "20";
	public String VIDEO_COMPLETE = "21";
	public String SKIPAD = "24";

	public String EXTENSION = ".mob?";
	public String EXTENSIONJS = ".mobjs?";
	public String GET ="GET";
	public String VIDEO = "video";
	public String DISPLAY = "display";

	public String USER_TAPS_INLINE_VIDEO_ADFRAME = "25";
	public String USER_TAPS_INLINE_VIDEO_MAXBUTTON = "26";
	public String USER_TAPS_INLINE_VIDEO_PLAYER = "27";
	public String USER_TAPS_FULLSCREEN_VIDEO_PLAYER = "28";
	
}
