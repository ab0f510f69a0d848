/*
 * Checks the daily notification alarm against the settings screen. After launch the alarm repeats
 * daily at 7:30 Berlin time; the settings show that time in the time preference's summary,
 * switching notifications off cancels the alarm, and switching them on with a new time of 18:00
 * schedules the alarm for that time.
 */
package com.fenvolia.android.dailyloanword.ui.fragment;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.SwitchPreference;

import com.fenvolia.android.dailyloanword.Phone;
import com.fenvolia.android.dailyloanword.R;
import com.fenvolia.android.dailyloanword.ui.activity.HomeActivity;
import com.fenvolia.android.dailyloanword.ui.activity.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Rule
    public final Phone phone = new Phone();

    /** The hour and minute, in Berlin, at which the daily alarm fires next. */
    private static String alarmTime(ShadowAlarmManager alarms) {
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("Europe/Berlin"));
        time.setTimeInMillis(alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().interval);
        return time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE);
    }

    @Test
    public void switchAndTimeRescheduleTheAlarmAndTheTimeShowsInItsSummary() {
        HomeActivity home = Phone.launch(null).get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        assertEquals("7:30", alarmTime(alarms));

        shadowOf(home).clickMenuItem(R.id.action_settings);
        // The settings menu item starts SettingsActivity, which is then built from that started
        // intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        // The settings fragment uses the platform FragmentManager and sits in
        // android.R.id.content.
        SettingsFragment settings = (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference time = (ListPreference) settings.findPreference(SettingsFragment.PREF_NOTIFICATION_TIME);
        assertEquals("07:30 Uhr", time.getSummary().toString());

        ((SwitchPreference) settings.findPreference(SettingsFragment.PREF_NOTIFICATION)).setChecked(false);
        // Switching notifications off cancels the alarm at once.
        assertNull(alarms.peekNextScheduledAlarm());

        ((SwitchPreference) settings.findPreference(SettingsFragment.PREF_NOTIFICATION)).setChecked(true);
        // Setting a new value both rewrites the summary and reschedules the alarm at 18:00.
        time.setValue("18:00");
        assertEquals("18:00 Uhr", time.getSummary().toString());
        assertEquals("18:0", alarmTime(alarms));
    }
}
