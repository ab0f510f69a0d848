/*
 * Exercises the first detail page of the pager, today's word "Lockdown", whose backend record has
 * 7 up and 3 down votes. setUp launches HomeActivity, waits for the pager to show, takes page 0
 * from the adapter and waits until its word is loaded and its refresh has ended, so each case
 * starts on a settled page. The cases cover content, fetching a missing day, the failure page,
 * sharing, voting online and offline, the excessive-voting toast, the vote bar toast and image
 * zoom.
 */
package com.fenvolia.android.dailyloanword.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ShareActionProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvolia.android.dailyloanword.AppConfig;
import com.fenvolia.android.dailyloanword.Phone;
import com.fenvolia.android.dailyloanword.R;
import com.fenvolia.android.dailyloanword.ads.LoanwordController;
import com.fenvolia.android.dailyloanword.ads.VoteController;
import com.fenvolia.android.dailyloanword.model.Loanword;
import com.fenvolia.android.dailyloanword.persistence.DbHelper;
import com.fenvolia.android.dailyloanword.ui.activity.HomeActivity;
import com.fenvolia.android.dailyloanword.util.DateUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoanwordDetailFragmentTest {
    private ActivityController<HomeActivity> controller;
    private LoanwordDetailFragment page;

    @Rule
    public final Phone phone = new Phone();

    @Before
    public void setUp() throws Exception {
        controller = Phone.launch(null);
        // The pager fragment sits in the activity's home_container.
        LoanwordPagerFragment pager = (LoanwordPagerFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.home_container);
        Phone.await(() -> pager.pager.getVisibility() == View.VISIBLE);
        page = (LoanwordDetailFragment) pager.pagerAdapter.instantiateItem(pager.pager, 0);
        // Both conditions are needed: the word can be set while the swipe refresh is still
        // running.
        Phone.await(() -> page.loanword != null && !page.swipeRefreshView.isRefreshing());
    }

    /**
     * Looks ids up inside this page's view only, so the same ids on neighbouring pages are not
     * picked up.
     */
    private View view(int id) {
        return page.getView().findViewById(id);
    }

    @Test
    public void pageShowsTheWordWithDateDescriptionLinksImagesAndVoteBar() {
        assertEquals("Lockdown", ((TextView) view(R.id.fragment_loanword_detail_word)).getText().toString());
        // Page 0 carries today's date.
        assertEquals(DateUtils.fullDateFormat.format(new Date()), ((TextView) view(R.id.fragment_loanword_detail_date)).getText().toString());
        // The description is rendered through loadDataWithBaseURL, so the check reads the HTML
        // handed to the view.
        assertTrue(shadowOf(page.descriptionView).getLastLoadDataWithBaseURL().data.contains("Einschränkung des öffentlichen Lebens"));
        LinearLayout links = (LinearLayout) view(R.id.fragment_loanword_detail_links);
        assertEquals(View.VISIBLE, view(R.id.fragment_loanword_detail_links_container).getVisibility());
        assertEquals(2, links.getChildCount());
        assertEquals("https://de.wikipedia.org/wiki/Lockdown", ((TextView) links.getChildAt(0)).getText().toString());
        // Index 0 of the compound drawables is the left one, the icon beside each link.
        assertNotNull(((TextView) links.getChildAt(0)).getCompoundDrawables()[0]);
        ViewPager images = (ViewPager) view(R.id.fragment_loanword_detail_images_pager);
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(1, images.getAdapter().getCount());
        assertEquals(View.VISIBLE, view(R.id.fragment_loanword_detail_vote_container).getVisibility());
        // The bar's maximum is the vote total times 100: 7 up and 3 down give 1000.
        assertEquals((7 + 3) * 100, ((ProgressBar) view(R.id.fragment_loanword_detail_vote_progress)).getMax());
    }

    @Test
    public void aDayMissingLocallyIsFetchedByDate() {
        // Removes today's word locally; pause and resume make the page load again, find the day
        // missing and fetch it by date.
        DbHelper.getInstance().removeLoanword(LoanwordController.fetchByWord("Lockdown"));
        controller.pause().resume();
        Phone.await(() -> LoanwordController.fetchByWord("Lockdown") != null && !page.swipeRefreshView.isRefreshing());
        assertEquals("Lockdown", page.loanword.getWord());
        // The count is back at seven, so the refetch adds the word once and nothing more.
        assertEquals(7, LoanwordController.fetchAll().size());
    }

    @Test
    public void withNothingStoredAndNoBackendThePageShowsFailedLoadingAndSharesTheApp() throws Exception {
        // The backend is made unreachable before the database is emptied, so the reload can refill
        // nothing.
        Phone.backendUnreachable();
        for (Loanword word : LoanwordController.fetchAll()) {
            DbHelper.getInstance().removeLoanword(word);
        }
        controller.pause().resume();
        Phone.await(() -> !page.swipeRefreshView.isRefreshing());
        // The word stays null and the page shows the loading-failed texts with the vote bar
        // hidden; the share text falls back to the app's own text.
        assertNull(page.loanword);
        assertEquals("Laden fehlgeschlagen", ((TextView) view(R.id.fragment_loanword_detail_word)).getText().toString());
        assertTrue(shadowOf(page.descriptionView).getLastLoadDataWithBaseURL().data.contains("konnte nicht geladen werden"));
        assertEquals(View.GONE, view(R.id.fragment_loanword_detail_vote_container).getVisibility());
        assertEquals("Jeden Tag ein neues Lehnwort: Lehnwort des Tages", sharedText());
    }

    /** The text of the intent that the share item's provider hands to the share targets. */
    private String sharedText() throws Exception {
        Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
        Method get = model.getMethod("get", Context.class, String.class);
        get.setAccessible(true);
        Method getIntent = model.getMethod("getIntent");
        getIntent.setAccessible(true);
        Object chooser = get.invoke(null, page.getActivity(), ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
        return ((Intent) getIntent.invoke(chooser)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareItemSendsTheWordAndItsDate() throws Exception {
        assertEquals("Lehnwort des Tages: Lockdown (" + DateUtils.fullDateFormat.format(new Date()) + ")", sharedText());
    }

    /**
     * Asks the backend directly for today's word, bypassing the local database, so the count seen
     * is the one the backend holds.
     */
    private Loanword backendsWord() {
        return LoanwordController.fetchRemoteByDate(page.getActivity(), new Date());
    }

    @Test
    public void upAndDownVotesAreStoredCountedSentAndMarkedTransmitted() {
        // The up vote is stored as 1 and counted on the page at once; sending happens in the
        // background, so the backend shows 8 only after the vote is marked transmitted.
        view(R.id.fragment_loanword_detail_vote_up).performClick();
        assertEquals(1, VoteController.fetchVote("Lockdown").getVote());
        assertEquals(8, page.loanword.getVotesUp());
        Phone.await(() -> VoteController.fetchVote("Lockdown").isTransmitted());
        assertEquals(8, backendsWord().getVotesUp());
        assertEquals(3, page.loanword.getVotesDown());

        // The thumb-down action switches the stored vote to -1: down goes from 3 to 4 on the page
        // and later on the backend, while up stays at 8.
        view(R.id.fragment_loanword_detail_action_thumb_down).performClick();
        assertEquals(-1, VoteController.fetchVote("Lockdown").getVote());
        assertEquals(4, page.loanword.getVotesDown());
        Phone.await(() -> VoteController.fetchVote("Lockdown").isTransmitted());
        assertEquals(4, backendsWord().getVotesDown());
        assertEquals(8, page.loanword.getVotesUp());
        // The bar follows the new counts: (8 + 4) * 100 = 1200.
        assertEquals((8 + 4) * 100, ((ProgressBar) view(R.id.fragment_loanword_detail_vote_progress)).getMax());
    }

    @Test
    public void aVoteWhileTheBackendIsDownIsSentAtTheNextStart() throws Exception {
        // Kept so the live backend can be restored after the unreachable click.
        String backendUrl = AppConfig.backendUrl;
        Phone.backendUnreachable();
        // The vote is stored locally while the backend is unreachable; restoring the address lets
        // the backend be queried, and it still counts 7 with the vote untransmitted.
        view(R.id.fragment_loanword_detail_vote_up).performClick();
        AppConfig.backendUrl = backendUrl;
        assertEquals(7, backendsWord().getVotesUp());
        assertFalse(VoteController.fetchVote("Lockdown").isTransmitted());

        // A fresh launch sends the pending vote, after which the backend counts 8.
        Phone.launch(null);
        Phone.await(() -> VoteController.fetchVote("Lockdown").isTransmitted());
        assertEquals(8, backendsWord().getVotesUp());
    }

    @Test
    public void theFifthVoteChangeToastsAboutExcessiveVoting() {
        List<String> texts = Arrays.asList(page.getResources().getStringArray(R.array.fragment_loanword_detail_excessive_voting));
        // Clicks alternate down, up, down, up; none of these four changes shows an
        // excessive-voting text.
        for (int i = 0; i < 4; i++) {
            view(i % 2 == 0 ? R.id.fragment_loanword_detail_vote_down : R.id.fragment_loanword_detail_vote_up).performClick();
            assertFalse(texts.contains(ShadowToast.getTextOfLatestToast()));
        }
        view(R.id.fragment_loanword_detail_vote_down).performClick();
        assertTrue(texts.contains(ShadowToast.getTextOfLatestToast()));
        // every change is sent
        Phone.await(() -> backendsWord().getVotesDown() == 3 + 3 && backendsWord().getVotesUp() == 7 + 2);
        Phone.await(() -> VoteController.fetchVote("Lockdown").isTransmitted());
    }

    @Test
    public void tappingTheVoteBarToastsThePercentages() {
        view(R.id.fragment_loanword_detail_vote_progress).performClick();
        // 7 of 10 votes give 70.00% and 3 of 10 give 30.00%.
        assertEquals("70.00% dafür, 30.00% dagegen (10 Stimmen)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAnImageZoomsItAndTappingItAgainZoomsBack() {
        ViewPager images = (ViewPager) view(R.id.fragment_loanword_detail_images_pager);
        ImageView image = (ImageView) images.getChildAt(0);
        // Tapping shows the enlarged copy and hides the thumbnail by setting its alpha to 0.
        image.performClick();
        assertEquals(View.VISIBLE, page.expandedImage.getVisibility());
        assertEquals(0f, image.getAlpha(), 0);
        // The animator field is cleared when the zoom animation ends, after which the enlarged
        // image stands at full scale.
        Phone.await(() -> page.expandImageAnimator == null);
        assertEquals(1f, page.expandedImage.getScaleX(), 0);

        page.expandedImage.performClick();
        // Tapping the enlarged image zooms back, hides it and restores the thumbnail's alpha to 1.
        Phone.await(() -> page.expandedImage.getVisibility() == View.GONE);
        assertEquals(1f, image.getAlpha(), 0);
    }
}
