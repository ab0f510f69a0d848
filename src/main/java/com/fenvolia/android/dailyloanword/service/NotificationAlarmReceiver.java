package com.fenvolia.android.dailyloanword.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.android.dailyloanword.util.AppLog;

public class NotificationAlarmReceiver extends BroadcastReceiver {
    static final String TAG = NotificationAlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        AppLog.verbose(TAG, "onreceive: " + intent);

        // Work runs in NotificationTask; TAG is package-visible so that task logs under this
        // receiver's tag.
        new NotificationTask(this, context).execute();
    }
}
