package com.fenvolia.android.dailyloanword.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.android.dailyloanword.util.AppLog;

public class NotificationAlarmReceiver extends BroadcastReceiver {
    static final String TAG = NotificationAlarmReceiver.class.getSimpleName();
    PendingResult pendingResult;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        AppLog.verbose(TAG, "onreceive: " + intent);

        // Work runs in NotificationTask, which finishes the broadcast kept alive by goAsync; TAG is
        // package-visible so that task logs under this receiver's tag.
        pendingResult = goAsync();
        new NotificationTask(this, context).execute();
    }
}
