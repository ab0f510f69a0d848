/*
 * Does the alarm's work off the main thread. The background step refreshes the loanword index and
 * picks the latest entry. The main-thread step then posts a notification for that entry or logs a
 * warning. The loanword field carries the result between the two steps, and finishing the
 * receiver's pending result at the end releases the broadcast held by goAsync.
 */
package com.fenvolia.android.dailyloanword.service;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvolia.android.dailyloanword.ads.LoanwordController;
import com.fenvolia.android.dailyloanword.model.Loanword;
import com.fenvolia.android.dailyloanword.util.AppLog;
import com.fenvolia.android.dailyloanword.util.NotificationHelper;

class NotificationTask extends AsyncTask<Void, Void, Void> {
    final NotificationAlarmReceiver receiver;
    private Context context;
    private Loanword loanword;

    public NotificationTask(NotificationAlarmReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }


    @Override
    protected Void doInBackground(Void... params) {
        // load loanwords
        LoanwordController.fetchRemoteIndex(context, true);
        // select newest loanword
        loanword = LoanwordController.fetchLatest();

        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        if (loanword != null) {
            // show notification for newest entry
            NotificationHelper.showNotification(context, loanword.getWord(), 42);
        } else {
            AppLog.warning(NotificationAlarmReceiver.TAG, "no loanword to display");
        }
        // Runs on both branches, so the broadcast is finished whether or not a notification was
        // shown.
        receiver.pendingResult.finish();
    }
}
