/*
 * Runs behind a modal, cancelable progress dialog. The background step only asks for the remote
 * count and fetches the missing range, and the rebuild itself is handed to PagerInitTask on the UI
 * thread.
 */
package com.fenvolia.android.dailyloanword.ui.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.fenvolia.android.dailyloanword.R;
import com.fenvolia.android.dailyloanword.ads.LoanwordController;
import com.fenvolia.android.dailyloanword.model.Loanword;
import com.fenvolia.android.dailyloanword.util.AppLog;
import com.fenvolia.android.dailyloanword.util.NetworkUtils;

import java.util.List;

/**
 * Fetches a further batch from remote, then reruns PagerInitTask to rebuild the pager and return to the
 * page that triggered it.
 */
class LoadMoreTask extends AsyncTask<Void, Void, Void> {

    final LoanwordPagerFragment fragment;
    private final ProgressDialog progressDialog;
    /**
     * Page position that triggered the load, used both as the remote offset and as the page
     * restored afterwards.
     */
    private int currentCount;
    private List<Loanword> fetchedLoanwords;

    public LoadMoreTask(LoanwordPagerFragment fragment, int currentCount) {
        this.fragment = fragment;
        this.currentCount = currentCount;
        progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(fragment.getActivity().getString(R.string.loading));
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (NetworkUtils.isOnline(fragment.getActivity())) {
            int remoteCount = LoanwordController.fetchRemoteCount(fragment.getActivity());
            AppLog.verbose(LoanwordPagerFragment.TAG, "currentCount: "+currentCount+" | remoteCount: "+remoteCount);

            // Each batch is capped at 50 entries. With currentCount 49 and remoteCount 120 this
            // gives min(71, 50) = 50, fetched from offset 49. A zero or negative difference, or
            // being offline, leaves fetchedLoanwords null.
            int toBeFetchedCount = Math.min(remoteCount - currentCount, 50);
            if (toBeFetchedCount > 0) {
                AppLog.verbose(LoanwordPagerFragment.TAG, "fetching: "+toBeFetchedCount);
                fetchedLoanwords = LoanwordController.fetchRemoteIndex(fragment.getActivity(), true, currentCount, toBeFetchedCount);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (fragment.isAdded()) {
            // The dialog is dismissed only while the fragment is attached. With a null or empty
            // batch nothing is rebuilt and the pager stays as it is.
            progressDialog.dismiss();
            if (fetchedLoanwords != null && !fetchedLoanwords.isEmpty()) {
                // The fetched list is not used directly. PagerInitTask reloads everything, and
                // restoredPos brings the pager back to this page.
                fragment.restoredPos = currentCount;
                new PagerInitTask(fragment).execute();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }
}
