/*
 * Shows the app's general and notification preferences and keeps the notification alarms and the
 * notification time summary in step with the stored values. A shared-preferences listener,
 * registered in onResume and removed in onPause, reacts to the notification switch and time keys.
 * It reschedules alarms through NotificationHelper, refreshes the summary and sends analytics
 * events. Preference summaries are built from the stored string values.
 */
package com.fenvolia.android.dailyloanword.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;

import com.google.android.gms.analytics.HitBuilders;
import com.fenvolia.android.dailyloanword.R;
import com.fenvolia.android.dailyloanword.util.AppLog;
import com.fenvolia.android.dailyloanword.util.NotificationHelper;

public class SettingsFragment extends AbstractPreferenceFragment {

    public static final String TAG = SettingsFragment.class.getSimpleName();

    public static final String PREF_NOTIFICATION = "pref_key_notification";
    public static final String PREF_NOTIFICATION_TIME = "pref_key_notification_time";
    public static final String PREF_FIRST_TIME_USAGE = "pref_key_first_time_usage";

    /**
     * Sets a preference's summary from its new value. For a ListPreference the summary is the
     * entry label for that value, or null when the value is not among its values. It always
     * returns true, so the change is stored.
     */
    private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener =
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object value) {
                    String stringValue = value.toString();

                    if (preference instanceof ListPreference) {
                        ListPreference listPreference = (ListPreference) preference;
                        int prefIndex = listPreference.findIndexOfValue(stringValue);
                        preference.setSummary(prefIndex >= 0 ? listPreference.getEntries()[prefIndex] : null);

                    } else {
                        preference.setSummary(stringValue);
                    }
                    return true;
                }
            };

    /**
     * Attaches the summary listener and calls it once with the stored string, which is empty when
     * unset, so the summary is filled before any change happens.
     */
    private static void bindPreferenceSummaryToValue(Preference preference) {
        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);

        sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                PreferenceManager
                        .getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), "")
        );
    }

    /**
     * Formats the stored time as a zero-padded summary, for example "7:5" becomes "07:05 Uhr", and
     * reports the formatted time to analytics when a tracker exists. A value without a colon
     * leaves the summary unchanged.
     */
    final void updateNotificationTimeSummary() {
        Preference preference = findPreference(PREF_NOTIFICATION_TIME);
        String prefVal = PreferenceManager
                .getDefaultSharedPreferences(preference.getContext())
                .getString(preference.getKey(), "");
        if (!TextUtils.isEmpty(prefVal) && prefVal.contains(":")) {
            String[] prefs = prefVal.split(":");
            String hour = prefs[0];
            if (hour.length() == 1) {
                hour = "0"+hour;
            }
            String minute = prefs[1];
            if (minute.length() == 1) {
                minute = "0"+minute;
            }
            preference.setSummary(hour+":"+minute+" Uhr");
            if (tracker != null) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Preference")
                        .setAction("notificationTime")
                        .setLabel(hour+":"+minute)
                        .build());
            }
        }
    }

    private SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            AppLog.debug(TAG, "setting changed: " + key);
            // Keys are compared ignoring case. A change of the notification switch reschedules the
            // alarms and reports the new on/off state.
            if (PREF_NOTIFICATION.equalsIgnoreCase(key)) {
                NotificationHelper.updateAlarms(getActivity());
                boolean active = prefs.getBoolean(PREF_NOTIFICATION, false);
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Preference")
                        .setAction("notificationEnabled")
                        .setLabel(Boolean.toString(active))
                        .build());
            } else if (PREF_NOTIFICATION_TIME.equalsIgnoreCase(key)) {
                // The summary is refreshed before the alarms are rescheduled for the new time.
                updateNotificationTimeSummary();
                NotificationHelper.updateAlarms(getActivity());
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        addPreferencesFromResource(R.xml.pref_general);

        // The category is added between the two resources, so the notification preferences loaded
        // afterwards appear after its header on the screen.
        PreferenceCategory notificationCategory = new PreferenceCategory(getActivity());
        notificationCategory.setTitle(R.string.pref_header_notifications);
        getPreferenceScreen().addPreference(notificationCategory);

        addPreferencesFromResource(R.xml.pref_notification);

        // Fills the time summary once at start; later changes are handled by prefChangeListener.
        updateNotificationTimeSummary();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Empties the menu before passing it to the base class, so items added earlier do not
        // remain on this screen.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so preference changes are
        // only handled while this screen is in front.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .unregisterOnSharedPreferenceChangeListener(prefChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .registerOnSharedPreferenceChangeListener(prefChangeListener);
    }
}
