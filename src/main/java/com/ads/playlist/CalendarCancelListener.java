package com.ads.playlist;

import android.content.DialogInterface;

/**
 * Cancel on the calendar dialog: closes it and adds nothing.
 */
final class CalendarCancelListener implements DialogInterface.OnClickListener
{
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		// Clears the overlay manager's shared dialog flag, as OK also does.
		AdOverlayManager.dialogOpen = false;
	}
}
