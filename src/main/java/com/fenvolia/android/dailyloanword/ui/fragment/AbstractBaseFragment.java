package com.fenvolia.android.dailyloanword.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.Tracker;
import com.fenvolia.android.dailyloanword.DailyLoanwordApplication;

/**
 * Base of the app's fragments: holds the application's analytics tracker.
 */
public abstract class AbstractBaseFragment extends Fragment {
    Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = ((DailyLoanwordApplication) getActivity().getApplication()).getTracker();
    }
}
