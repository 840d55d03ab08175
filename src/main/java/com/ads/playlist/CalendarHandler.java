package com.ads.playlist;

import android.app.AlertDialog;

/**
 * Asks the user before a calendar element's events are added; holds the dialog it shows.
 */
final class CalendarHandler
{
	/**
	 * Gives the dialog listeners the activity context to start the calendar from.
	 */
	DeviceInfo deviceInfo;
	AlertDialog dialog;

	CalendarHandler(DeviceInfo deviceInfo)
	{
		this.deviceInfo = deviceInfo;
	}
}
