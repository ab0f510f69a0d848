/*
 * Checks the daily notification path end to end with the Phone rule's backend and emptied
 * database. Launching the app arms a repeating alarm, firing it makes NotificationAlarmReceiver
 * fetch the newest word and post it, and the posted notification's intent reopens HomeActivity on
 * its word pager. A second case shows that a boot broadcast arms the alarm when none was
 * scheduled.
 */
package com.fenvolia.android.dailyloanword.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenvolia.android.dailyloanword.Phone;
import com.fenvolia.android.dailyloanword.R;
import com.fenvolia.android.dailyloanword.ui.activity.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The alarm shadow is read before and after launches, so both cases see the same AlarmManager
     * that the app schedules on.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    @Rule
    public final Phone phone = new Phone();

    @Test
    public void theAlarmPostsTheNewestWordWhoseNotificationOpensThePagerAtIt() throws Exception {
        // The launch arms the alarm as a side effect; before it, peekNextScheduledAlarm is null,
        // as the boot case asserts.
        Phone.launch(null);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // The receiver posts only after its fetch, so the main looper is pumped until one
        // notification exists.
        Phone.await(() -> notifications.size() == 1);
        // 42 is the notification id the receiver posts under.
        Notification notification = notifications.getNotification(42);
        assertEquals("Lockdown", shadowOf(notification).getContentText().toString());
        // the receiver keeps its broadcast alive for the fetch and finishes it after notifying
        BroadcastReceiver receiver = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .map(wrapper -> wrapper.broadcastReceiver).filter(r -> r instanceof NotificationAlarmReceiver).findFirst().get();
        // wentAsync shows the receiver called goAsync; the done future shows it also called finish
        // on that pending result.
        assertTrue(shadowOf(receiver).wentAsync());
        assertTrue(shadowOf(shadowOf(receiver).getOriginalPendingResult()).getFuture().isDone());

        // The saved intent is what tapping the notification would start, so building the activity
        // from it mirrors the tap.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, open).setup().get();
        Phone.await(() -> activity.findViewById(R.id.fragment_loanword_detail_word) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_loanword_pager_viewpager).getVisibility());
        assertEquals("Lockdown", open.getStringExtra("extra_loanword_word"));
    }

    @Test
    public void bootRearmsTheAlarm() {
        // No launch has run in this case, so any alarm found later can only come from the boot
        // broadcast.
        assertNull(alarms.peekNextScheduledAlarm());
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Phone.await(() -> alarms.peekNextScheduledAlarm() != null);
        // A set operation means the alarm fires a PendingIntent rather than an in-process
        // listener.
        assertNotNull(alarms.peekNextScheduledAlarm().operation);
    }
}
