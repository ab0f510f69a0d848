package com.fenvolia.android.dailyloanword.ui.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.google.android.gms.analytics.Tracker;
import com.fenvolia.android.dailyloanword.DailyLoanwordApplication;

/**
 * Base of the app's preference screens: holds the application's analytics tracker.
 */
public abstract class AbstractPreferenceFragment extends PreferenceFragment {
    Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = ((DailyLoanwordApplication) getActivity().getApplication()).getTracker();
    }
}
