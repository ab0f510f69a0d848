/*
 * Covers the pager of stored words: the first load stores the backend's batch of seven and titles
 * its pages, the refresh menu item and pull to refresh both fetch the index again, reaching the
 * last page fetches the next batch, and an unreachable backend leaves only the error message.
 */
package com.fenvolia.android.dailyloanword.ui.fragment;

import android.view.View;

import com.fenvolia.android.dailyloanword.Phone;
import com.fenvolia.android.dailyloanword.R;
import com.fenvolia.android.dailyloanword.ads.LoanwordController;
import com.fenvolia.android.dailyloanword.model.TagType;
import com.fenvolia.android.dailyloanword.persistence.DbHelper;
import com.fenvolia.android.dailyloanword.ui.activity.HomeActivity;
import com.fenvolia.android.dailyloanword.util.DateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoanwordPagerFragmentTest {
    private HomeActivity activity;
    private LoanwordPagerFragment fragment;

    @Rule
    public final Phone phone = new Phone();

    /**
     * Waits for either the pager or the error message to show, so the same helper serves the
     * success and the failure cases.
     */
    private void launch() {
        activity = Phone.launch(null).get();
        fragment = (LoanwordPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
        Phone.await(() -> fragment.pager.getVisibility() == View.VISIBLE || fragment.errorMsg.getVisibility() == View.VISIBLE);
    }

    @Test
    public void firstLoadStoresTheBackendsPageTitledTodayYesterdayAndDate() {
        launch();
        assertEquals(7, fragment.pagerAdapter.getCount());
        assertEquals(7, LoanwordController.fetchAll().size());
        // Titles run by day from today: index 0 is "Heute", index 1 "Gestern", and from index 2 on
        // the short date, here two days before today.
        assertEquals("Heute", fragment.pagerAdapter.getPageTitle(0));
        assertEquals("Gestern", fragment.pagerAdapter.getPageTitle(1));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        assertEquals(DateUtils.shortDateFormat.format(day.getTime()), fragment.pagerAdapter.getPageTitle(2));
        // The spinner is hidden once the first batch has loaded.
        assertEquals(View.GONE, fragment.progress.getVisibility());
        // tags come from the word's tags, not its links
        assertEquals(TagType.WordOfTheYear, LoanwordController.fetchByWord("Lockdown").getTags().tags.get(0));
        assertEquals(2, LoanwordController.fetchByWord("Lockdown").getLinks().links.size());
    }

    @Test
    public void refreshActionFetchesTheIndexAgain() {
        launch();
        // Removing one word locally and then refreshing shows the refresh brings it back from the
        // index.
        DbHelper.getInstance().removeLoanword(LoanwordController.fetchByWord("Computer"));
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        Phone.await(() -> LoanwordController.fetchByWord("Computer") != null && fragment.progress.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, fragment.pager.getVisibility());
    }

    @Test
    public void pullToRefreshOnAPageFetchesTheIndexAgain() {
        launch();
        LoanwordDetailFragment page = (LoanwordDetailFragment) fragment.pagerAdapter.instantiateItem(fragment.pager, 0);
        DbHelper.getInstance().removeLoanword(LoanwordController.fetchByWord("Computer"));
        // The reload turns the page's spinner on synchronously; its index task field is cleared
        // when the fetch ends.
        page.reload();
        assertTrue(page.swipeRefreshView.isRefreshing());
        Phone.await(() -> page.fetchRemoteIndexTask == null);
        assertEquals("Computer", LoanwordController.fetchByWord("Computer").getWord());
    }

    @Test
    public void reachingTheLastPageFetchesTheNextBatchFromItsPosition() {
        launch();
        // Position 6 is the last of seven pages; reaching it fetches the next batch, bringing the
        // count to 13, that is six more words.
        fragment.pager.setCurrentItem(6);
        Phone.await(() -> fragment.pagerAdapter.getCount() == 13);
        assertEquals(13, LoanwordController.fetchAll().size());
        // The pager stays on position 6 while the new pages are added.
        assertEquals(6, fragment.pager.getCurrentItem());
    }

    @Test
    public void unreachableBackendLeavesTheErrorMessageWithoutTheSpinner() throws Exception {
        // Made unreachable before the launch, so the very first fetch fails.
        Phone.backendUnreachable();
        launch();
        assertEquals(View.VISIBLE, fragment.errorMsg.getVisibility());
        assertEquals(View.GONE, fragment.progress.getVisibility());
        assertEquals(View.GONE, fragment.pager.getVisibility());
    }
}
