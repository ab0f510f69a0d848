package com.fenvolia.android.dailyloanword.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvolia.android.dailyloanword.Phone;
import com.fenvolia.android.dailyloanword.R;
import com.fenvolia.android.dailyloanword.ads.LoanwordController;
import com.fenvolia.android.dailyloanword.model.Loanword;
import com.fenvolia.android.dailyloanword.persistence.DbHelper;
import com.fenvolia.android.dailyloanword.ui.activity.HomeActivity;
import com.fenvolia.android.dailyloanword.util.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoanwordDetailFragmentTest {
    private BackendServer backend;
    private ActivityController<HomeActivity> controller;
    private LoanwordDetailFragment page;

    @Before
    public void setUp() throws Exception {
        backend = Phone.setUp();
        controller = Phone.launch(null);
        LoanwordPagerFragment pager = (LoanwordPagerFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.home_container);
        Phone.await(() -> pager.pager.getVisibility() == View.VISIBLE);
        page = (LoanwordDetailFragment) pager.pagerAdapter.instantiateItem(pager.pager, 0);
        Phone.await(() -> page.loanword != null && !page.swipeRefreshView.isRefreshing());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private View view(int id) {
        return page.getView().findViewById(id);
    }

    @Test
    public void pageShowsTheWordWithDateDescriptionLinksImagesAndVoteBar() {
        assertEquals("Lockdown", ((TextView) view(R.id.fragment_loanword_detail_word)).getText().toString());
        assertEquals(DateUtils.fullDateFormat.format(new Date()), ((TextView) view(R.id.fragment_loanword_detail_date)).getText().toString());
        assertTrue(shadowOf(page.descriptionView).getLastLoadDataWithBaseURL().data.contains("Einschränkung des öffentlichen Lebens"));
        LinearLayout links = (LinearLayout) view(R.id.fragment_loanword_detail_links);
        assertEquals(View.VISIBLE, view(R.id.fragment_loanword_detail_links_container).getVisibility());
        assertEquals(2, links.getChildCount());
        assertEquals("https://de.wikipedia.org/wiki/Lockdown", ((TextView) links.getChildAt(0)).getText().toString());
        assertNotNull(((TextView) links.getChildAt(0)).getCompoundDrawables()[0]);
        ViewPager images = (ViewPager) view(R.id.fragment_loanword_detail_images_pager);
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(1, images.getAdapter().getCount());
        assertEquals(View.VISIBLE, view(R.id.fragment_loanword_detail_vote_container).getVisibility());
        assertEquals((7 + 3) * 100, ((ProgressBar) view(R.id.fragment_loanword_detail_vote_progress)).getMax());
    }

    @Test
    public void aDayMissingLocallyIsFetchedByDate() {
        DbHelper.getInstance().removeLoanword(LoanwordController.fetchByWord("Lockdown"));
        controller.pause().resume();
        Phone.await(() -> LoanwordController.fetchByWord("Lockdown") != null && !page.swipeRefreshView.isRefreshing());
        assertEquals("Lockdown", page.loanword.getWord());
        assertEquals(7, LoanwordController.fetchAll().size());
    }

    @Test
    public void withNothingStoredAndNoBackendThePageShowsFailedLoading() throws Exception {
        Phone.backendUnreachable();
        for (Loanword word : LoanwordController.fetchAll()) {
            DbHelper.getInstance().removeLoanword(word);
        }
        controller.pause().resume();
        Phone.await(() -> !page.swipeRefreshView.isRefreshing());
        assertNull(page.loanword);
        assertEquals("Laden fehlgeschlagen", ((TextView) view(R.id.fragment_loanword_detail_word)).getText().toString());
        assertTrue(shadowOf(page.descriptionView).getLastLoadDataWithBaseURL().data.contains("konnte nicht geladen werden"));
        assertEquals(View.GONE, view(R.id.fragment_loanword_detail_vote_container).getVisibility());
    }
}
