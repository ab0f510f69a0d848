/*
 * Schedules, cancels and shows the daily word notification. updateAlarms reads the preferences,
 * always cancels the existing alarm first and, if notifications are enabled, calls
 * scheduleDailyAlarm, which registers an inexact daily broadcast to NotificationAlarmReceiver.
 * scheduleDailyAlarm and cancelAlarms build their PendingIntent from the same receiver and request
 * code 42, so the cancel matches the scheduled alarm. showNotification posts a notification that
 * opens HomeActivity with the word attached.
 */
package com.fenvolia.android.dailyloanword.util;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.fenvolia.android.dailyloanword.R;
import com.fenvolia.android.dailyloanword.service.NotificationAlarmReceiver;
import com.fenvolia.android.dailyloanword.ui.activity.HomeActivity;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class NotificationHelper {
    private static final String TAG = NotificationHelper.class.getSimpleName();

    public static void updateAlarms(final Context context) {
        AppLog.verbose(TAG, "updateNotificationAlarms");
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // cancel all potentially set alarms first
        cancelAlarms(context);
        // create alarm based on set time
        if (preferences.getBoolean("pref_key_notification", false)) {
            // The time is stored as "H:MM"; the default "7:30" splits into hour 7 and minute 30,
            // and a value without a colon or with non-digits throws instead of scheduling.
            String time = preferences.getString("pref_key_notification_time", "7:30");
            String[] timeParts = time.split(":");
            int hour = Integer.parseInt(timeParts[0]);
            int minute = Integer.parseInt(timeParts[1]);
            scheduleDailyAlarm(context, hour, minute);

        }
    }

    /**
     * Removes a shown notification by the id that was passed to showNotification.
     */
    public static void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    public static void scheduleDailyAlarm(Context context, int hour, int minute) {
        AppLog.verbose(TAG, "setting recurring alarm: " + hour + ":" + minute);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Berlin"), Locale.GERMANY);
        // Out-of-range values are clamped, so hour 25 becomes 23 and minute -5 becomes 0.
        calendar.set(Calendar.HOUR_OF_DAY, Math.min(23, Math.max(hour, 0)));
        calendar.set(Calendar.MINUTE, Math.min(59, Math.max(minute, 0)));
        calendar.set(Calendar.SECOND, 0);
        // A time already past today moves to tomorrow, so 07:30 set at 09:00 first fires the next
        // morning rather than at once.
        if (calendar.before(Calendar.getInstance(TimeZone.getTimeZone("Europe/Berlin"), Locale.GERMANY))) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        AppLog.verbose(TAG, "trigger time: " + calendar.getTime().toString());
        Intent intent = new Intent(context, NotificationAlarmReceiver.class);
        PendingIntent pendingNotificationIntent =
                PendingIntent.getBroadcast(context, 42, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Inexact repeating lets the system batch the wake-up alarm, so delivery may drift from
        // the set minute.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingNotificationIntent);
    }

    /**
     * The id serves as both the notification id and the PendingIntent request code, so different
     * ids keep separate intents while reusing an id replaces both.
     */
    public static void showNotification(Context context, String word, int id) {
        AppLog.verbose(TAG, "setting up notification: " + id + " | " + word);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(word);
        builder.setAutoCancel(true);
        // Lock-screen visibility is set only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }
        Intent notifyIntent = new Intent(context, HomeActivity.class);
        notifyIntent.setAction("com.fenvolia.android.dailyloanword.WORD");
        notifyIntent.putExtra("extra_loanword_word", word);
        PendingIntent pendingNotificationIntent =
                PendingIntent.getActivity(context, id, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingNotificationIntent);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.build());
    }

    public static void cancelAlarms(Context context) {
        AppLog.verbose(TAG, "cancelling alarms");
        Intent intent = new Intent(context, NotificationAlarmReceiver.class);
        // This intent must match the scheduled one in target and request code for
        // AlarmManager.cancel to find it.
        PendingIntent pendingNotificationIntent =
                PendingIntent.getBroadcast(context, 42, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingNotificationIntent);
    }
}
