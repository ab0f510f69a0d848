/*
 * Feeds a ViewPager with one detail fragment per loanword, built on demand from a private copy of
 * the list, and titles each page by its date relative to today.
 */
package com.fenvolia.android.dailyloanword.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenvolia.android.dailyloanword.R;
import com.fenvolia.android.dailyloanword.model.Loanword;
import com.fenvolia.android.dailyloanword.ui.fragment.LoanwordDetailFragment;
import com.fenvolia.android.dailyloanword.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment adapter for two-way paging through loanwords
 *
 */
public class LoanwordPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    /**
     * A private copy of the entries, refilled by setLoanwords.
     */
    private List<Loanword> loanwords = new ArrayList<>();

    public LoanwordPagerAdapter(final Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {
        LoanwordDetailFragment fragment = new LoanwordDetailFragment();

        Bundle args = new Bundle();
        // The fragment receives only the word, under a key that LoanwordDetailFragment has to read
        // back.
        args.putString("extra_loanword_word", loanwords.get(i).getWord());
        fragment.setArguments(args);
        return fragment;
    }

    public void setLoanwords(List<Loanword> loanwords) {
        // Refills the copy in place, and a null list leaves the adapter empty. It does not notify,
        // so callers must call notifyDataSetChanged before a ViewPager sees the change.
        this.loanwords.clear();
        if (loanwords != null) {
            this.loanwords.addAll(loanwords);
        }
    }

    @Override
    public int getCount() {
        return loanwords.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        final Loanword loanword = loanwords.get(position);
        Date loanwordDate = loanword.getShowDate();

        // Today and yesterday get localized labels; any other date, past or future, uses the short
        // date format.
        if (DateUtils.isToday(loanwordDate)) {
            return context.getString(R.string.today);
        } else if (DateUtils.isYesterday(loanwordDate)) {
            return context.getString(R.string.yesterday);
        } else {
            return DateUtils.shortDateFormat.format(loanwordDate);
        }
    }
}
