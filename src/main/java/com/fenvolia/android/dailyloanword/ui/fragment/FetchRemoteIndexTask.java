/*
 * Fetches the remote loanword index on a background thread and, if that returns any loanwords,
 * runs InitTask to reload and redraw the fragment. The fragment's fetchRemoteIndexTask field keeps
 * this to one fetch at a time: reload starts a task only while the field is null, and
 * onPostExecute clears it.
 */
package com.fenvolia.android.dailyloanword.ui.fragment;

import android.os.AsyncTask;

import com.fenvolia.android.dailyloanword.ads.LoanwordController;
import com.fenvolia.android.dailyloanword.model.Loanword;

import java.util.List;

/**
 * Async task that fetches the remote loanword index.
 */
class FetchRemoteIndexTask extends AsyncTask<Void, Void, Void> {

    final LoanwordDetailFragment fragment;

    private List<Loanword> fetchedLoanwords;

    @Override
    protected void onPreExecute() {
        if (!fragment.swipeRefreshView.isRefreshing()) {
            fragment.swipeRefreshView.setRefreshing(true);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        fetchedLoanwords = LoanwordController.fetchRemoteIndex(fragment.getActivity(), true);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.fetchRemoteIndexTask = null;
        // If the fragment was detached while the fetch ran, the spinner is left alone and no
        // InitTask is started.
        if (fragment.isAdded()) {
            fragment.swipeRefreshView.setRefreshing(false);
            if (fetchedLoanwords != null && !fetchedLoanwords.isEmpty()) {
                new InitTask(fragment).execute();
            }
        }
    }

    FetchRemoteIndexTask(LoanwordDetailFragment fragment) {
        this.fragment = fragment;
    }
}
