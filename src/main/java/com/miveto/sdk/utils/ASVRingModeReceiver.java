/*
 * Keeps the music stream muted while the ringer is silent or vibrating and unmutes it when the
 * ringer returns to normal, reacting only to ringer-mode-change broadcasts.
 */
package com.miveto.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class ASVRingModeReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
			// Any other ringer mode value leaves the mute state unchanged.
			switch (mAudioManager.getRingerMode()) {
			case AudioManager.RINGER_MODE_SILENT:
				mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
				break;
			}
		}
	}
}
