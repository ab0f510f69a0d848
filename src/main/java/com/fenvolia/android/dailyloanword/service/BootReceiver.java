/*
 * Reschedules the notification alarms through NotificationHelper.updateAlarms on every broadcast
 * it receives, without looking at the intent, so any action delivered here has the same effect.
 */
package com.fenvolia.android.dailyloanword.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.android.dailyloanword.util.AppLog;
import com.fenvolia.android.dailyloanword.util.NotificationHelper;

/**
 * a BroadcastReceiver that updates the notification alarms
 * 
 */
public class BootReceiver extends BroadcastReceiver {
	private static final String TAG = BootReceiver.class.getSimpleName();

	@Override
	public void onReceive(final Context context, final Intent intent) {
		AppLog.verbose(TAG, "onReceive");
		NotificationHelper.updateAlarms(context);
	}
}
