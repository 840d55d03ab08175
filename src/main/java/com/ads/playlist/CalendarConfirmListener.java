package com.ads.playlist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK on the calendar dialog: hands the element's calendar url to the calendar app.
 */
final class CalendarConfirmListener implements DialogInterface.OnClickListener
{
	private final CalendarHandler calendar;
	private final String calendarUrl;

	CalendarConfirmListener(CalendarHandler calendar, String calendarUrl)
	{
		this.calendar = calendar;
		this.calendarUrl = calendarUrl;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		AdOverlayManager.dialogOpen = false;
		// The calendar starts only from an activity context. Without an activity nothing opens,
		// although the dialog is already closed.
		Context context = calendar.deviceInfo.getActivityContext();
		if (context != null)
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(calendarUrl)));
	}
}
