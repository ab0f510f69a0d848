/*
 * Reloads the loanword index from remote for the refresh action and hands it to the fragment's
 * pager adapter. onPreExecute swaps the pager for the progress bar on the UI thread,
 * doInBackground does the fetch, and onPostExecute shows the pager again, but only while the
 * fragment is still attached.
 */
package com.fenvolia.android.dailyloanword.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.fenvolia.android.dailyloanword.ads.LoanwordController;
import com.fenvolia.android.dailyloanword.model.Loanword;

import java.util.List;

class FetchRemoteTask extends AsyncTask<Void, Void, Void> {

    final LoanwordPagerFragment fragment;
    private List<Loanword> loanwords;

    FetchRemoteTask(LoanwordPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        loanwords = LoanwordController.fetchRemoteIndex(fragment.getActivity(), true);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (fragment.isAdded()) {
            fragment.progress.setVisibility(View.GONE);
            fragment.pager.setVisibility(View.VISIBLE);
            // An empty result leaves the adapter untouched, so the pages shown before the refresh
            // stay visible.
            if (!loanwords.isEmpty()) {
                fragment.pagerAdapter.setLoanwords(loanwords);
                fragment.pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        fragment.progress.setVisibility(View.VISIBLE);
        fragment.errorMsg.setVisibility(View.GONE);
        fragment.pager.setVisibility(View.GONE);
    }
}
