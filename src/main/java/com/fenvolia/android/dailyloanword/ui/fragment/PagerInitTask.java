/*
 * Fills the fragment's pager with the loanword list. It prefers the local copy and goes to remote
 * when that copy is empty or its first entry's show date is not today. It also finds the page of
 * the word requested through paramLoanwordWord. Then, on the UI thread, it shows either the error
 * text or the pager, scrolled to restoredPos or to that word.
 */
package com.fenvolia.android.dailyloanword.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.fenvolia.android.dailyloanword.ads.LoanwordController;
import com.fenvolia.android.dailyloanword.model.Loanword;
import com.fenvolia.android.dailyloanword.util.AppLog;
import com.fenvolia.android.dailyloanword.util.DateUtils;

import java.util.List;

class PagerInitTask extends AsyncTask<Void, Void, Void> {

    final LoanwordPagerFragment fragment;
    private List<Loanword> loanwords;
    /**
     * Index of the requested word in the loaded list, or -1 when nothing matched.
     */
    private int scrollToPagerPos = -1;

    PagerInitTask(LoanwordPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        loanwords = LoanwordController.fetchAll();
        if (loanwords.isEmpty() || !DateUtils.isToday(loanwords.get(0).getShowDate())) {
            loanwords = LoanwordController.fetchRemoteIndex(fragment.getActivity(), true);
        }

        //determine the pager position of wanted loanword
        if (fragment.paramLoanwordWord != null && !loanwords.isEmpty()) {
            // Matching ignores case and stops at the first hit, so a duplicate word resolves to
            // its lowest index.
            for (int i=0; i<loanwords.size(); i++) {
                if (loanwords.get(i)
                        .getWord()
                        .equalsIgnoreCase(fragment.paramLoanwordWord)) {
                    scrollToPagerPos = i;
                    break;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (fragment.isAdded()) {
            if (!loanwords.isEmpty()) {
                fragment.pagerAdapter.setLoanwords(loanwords);
                fragment.pagerAdapter.notifyDataSetChanged();
                fragment.progress.setVisibility(View.GONE);
                fragment.pager.setVisibility(View.VISIBLE);
                // restoredPos wins over the requested word. A word at index 0 causes no scroll,
                // and the count check keeps the index inside the adapter; for example, index 7
                // needs more than 7 pages.
                if (fragment.restoredPos > 0) {
                    AppLog.verbose(LoanwordPagerFragment.TAG, "restoring pos: "+fragment.restoredPos);
                    fragment.pager.setCurrentItem(fragment.restoredPos, true);
                //scroll to position from param
                } else if (scrollToPagerPos > 0 && fragment.pagerAdapter.getCount() > scrollToPagerPos) {
                    AppLog.verbose(LoanwordPagerFragment.TAG, "scrolling to word from param: "+scrollToPagerPos);
                    fragment.pager.setCurrentItem(scrollToPagerPos, true);
                }
            } else {
                // The progress bar shown in onPreExecute gives way to the error.
                fragment.progress.setVisibility(View.GONE);
                fragment.errorMsg.setVisibility(View.VISIBLE);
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
