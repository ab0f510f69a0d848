package com.fenvolia.android.dailyloanword.ui.fragment;

import android.os.AsyncTask;

import com.fenvolia.android.dailyloanword.ads.LoanwordController;
import com.fenvolia.android.dailyloanword.ads.VoteController;
import com.fenvolia.android.dailyloanword.util.AppLog;
import com.fenvolia.android.dailyloanword.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * AsyncTask to initialize the fragment.
 * <p/>
 * Loads the loanword for the current point in time, plus votes for that loanword, if any.
 */
class InitTask extends AsyncTask<Void, Void, Void> {

    final LoanwordDetailFragment fragment;

    @Override
    protected void onPreExecute() {
        fragment.swipeRefreshView.setRefreshing(true);
    }

    @Override
    protected Void doInBackground(Void... params) {
        Date currentDate = Calendar.getInstance().getTime();

        if (fragment.paramLoanwordWord != null) {
            AppLog.verbose(LoanwordDetailFragment.TAG, "word to load: " + fragment.paramLoanwordWord);

            // specific word provided
            fragment.loanword = LoanwordController
                    .fetchByWord(fragment.paramLoanwordWord);
        }
        if (fragment.loanword == null) {
            AppLog.verbose(LoanwordDetailFragment.TAG, "falling back to most recent loanword");
            // no loanword yet, fall back to most recent one
            fragment.loanword = LoanwordController.fetchLatest();
            if ((fragment.loanword == null || !DateUtils.isSameDay(
                    fragment.loanword.getShowDate(), currentDate))) {
                AppLog.verbose(LoanwordDetailFragment.TAG, "most recent loanword outdated. need to re-fetch.");

                // most recent loanword not very recent (or nothing in DB), try
                // to update from remote
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    fragment.loanword = LoanwordController
                            .fetchRemoteByDate(fragment.getActivity(), currentDate);
                } else {
                    return null;
                }
            }


        }
        if (fragment.loanword != null) {
            // now check if we voted for that loanword
            fragment.loanwordVote = VoteController
                    .fetchVote(fragment.loanword.getWord());
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.updateDailyLoanwordViews();
        if (fragment.swipeRefreshView.isRefreshing()) {
            fragment.swipeRefreshView.setRefreshing(false);
        }
    }

    InitTask(LoanwordDetailFragment fragment) {
        this.fragment = fragment;
    }
}
