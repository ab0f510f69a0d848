/*
 * Hosts the loanword ViewPager with its progress bar, error text and a banner ad, and drives three
 * background tasks that fill it. onCreateView builds the views and the adapter, then
 * onActivityCreated starts PagerInitTask to load the data. Selecting the last page starts
 * LoadMoreTask, and the refresh menu item starts FetchRemoteTask. The tasks write these views and
 * the adapter directly, so they depend on onCreateView having run first. The current page is saved
 * with the instance state and returned to through restoredPos on the next load.
 */
package com.fenvolia.android.dailyloanword.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.fenvolia.android.dailyloanword.AppConfig;
import com.fenvolia.android.dailyloanword.R;
import com.fenvolia.android.dailyloanword.ui.AdsToggle;
import com.fenvolia.android.dailyloanword.ui.adapter.LoanwordPagerAdapter;
import com.fenvolia.android.dailyloanword.util.AppLog;
import com.fenvolia.android.dailyloanword.util.ViewUtils;

/**
 * Pager screen for loanwords. PagerInitTask, FetchRemoteTask and LoadMoreTask read and write the
 * package-private fields below, so those fields must stay visible within the package.
 */
public class LoanwordPagerFragment extends AbstractBaseFragment implements AdsToggle {

    static final String TAG = LoanwordPagerFragment.class.getSimpleName();
    private static final String EXTRA_POSITION = "loanwordPagerFragmentPrevPosition";

    ViewPager pager;
    ProgressBar progress;
    TextView errorMsg;

    LoanwordPagerAdapter pagerAdapter;

    /**
     * Page to jump to after the next PagerInitTask finishes, where 0 means none. It is set from saved
     * state and by LoadMoreTask.
     */
    int restoredPos;

    /**
     * Holds the last state passed to showAds. It starts false, so a first call with false changes
     * nothing.
     */
    private boolean showingAds;

    private RelativeLayout adContainer;
    private AdView adView;

    /**
     * Word requested through the "extra_loanword_word" argument. PagerInitTask reads it to pick a
     * starting page.
     */
    String paramLoanwordWord;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The menu is only contributed when this flag is set. The views that PagerInitTask touches
        // already exist here, because onCreateView runs before this callback.
        setHasOptionsMenu(true);

        new PagerInitTask(this).execute();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops any items already in the menu, so that only the inflated ones remain.
        menu.clear();
        inflater.inflate(R.menu.loanword_pager, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loanword_pager, container, false);

        progress = (ProgressBar) view.findViewById(R.id.fragment_loanword_pager_progress);
        errorMsg = (TextView) view.findViewById(R.id.fragment_loanword_pager_error_msg);
        pager = (ViewPager) view.findViewById(R.id.fragment_loanword_pager_viewpager);
        pagerAdapter = new LoanwordPagerAdapter(getActivity(), getFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AppLog.verbose(TAG, "onPageSelected: "+position);
                // Reaching the last page asks for more. With 20 pages, selecting position 19
                // starts LoadMoreTask with 19 as both its offset and its restore position.
                if (position >= pagerAdapter.getCount()-1) {
                    new LoadMoreTask(LoanwordPagerFragment.this, position).execute();
                }
                // track the selected page as an analytics event
                tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Pager")
                                .setAction("pageSelected")
                                .setValue(position)
                                .build()
                );
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        adContainer = (RelativeLayout) view.findViewById(R.id.fragment_loanword_pager_ad_container);
        adView = (AdView) view.findViewById(R.id.fragment_loanword_pager_adView);
        // Ads are shown only when AppConfig.enabled is false.
        showAds(!AppConfig.enabled);

        // A saved position of 0 is ignored, which matches restoredPos using 0 to mean no pending
        // jump.
        if (savedInstanceState != null) {
            if (savedInstanceState.getInt(EXTRA_POSITION) > 0) {
                restoredPos = savedInstanceState.getInt(EXTRA_POSITION);
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // The AdView is paused, resumed and destroyed along with this fragment's lifecycle. The
        // null check covers callbacks that arrive before onCreateView has found it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // Refresh reloads the remote index into the current pager instead of rebuilding it
                // through PagerInitTask.
                new FetchRemoteTask(this).execute();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        // Cleared on every pause and read again from the arguments in onResume, so the requested
        // word always follows the current arguments rather than an earlier value.
        paramLoanwordWord = null;
        AppLog.verbose(TAG, "reset paramLoanwordWord");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        if (getArguments() != null) {
            paramLoanwordWord = getArguments()
                    .getString("extra_loanword_word");
            AppLog.verbose(TAG, "paramLoanwordWord: " + paramLoanwordWord);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppLog.verbose(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stores the current page, which onCreateView puts back into restoredPos after
            // recreation.
            outState.putInt(EXTRA_POSITION, pager.getCurrentItem());
        }
    }

    @Override
    public void showAds(boolean ads) {
        Log.v("IMD", "ads: "+ads);
        if (isAdded()) {
            // Acts only when attached and when the state actually changes, so repeated calls do
            // not reload the ad.
            if (showingAds != ads) {
                if (ads) {
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                            .addTestDevice("YOUR_TEST_DEVICE_ID")
                                    .build();
                    adView.loadAd(adRequest);
                    ViewUtils.show(adContainer);
                } else {
                    ViewUtils.hide(adContainer);
                }
                showingAds = ads;
            }
        }
    }
}
