/*
 * Opens the word list dialog from the menu after the first fetch has stored seven words, narrows
 * it with the search field and taps the one remaining row. The tap starts HomeActivity anew, and
 * the opened activity's pager must settle on that word's page.
 */
package com.fenvolia.android.dailyloanword.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolia.android.dailyloanword.Phone;
import com.fenvolia.android.dailyloanword.R;
import com.fenvolia.android.dailyloanword.ads.LoanwordController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WordListTest {

    @Rule
    public final Phone phone = new Phone();

    @Test
    public void searchFiltersTheStoredWordsAndARowOpensItsWord() {
        HomeActivity activity = Phone.launch(null).get();
        // Waits for the first index fetch to store all seven words, so the dialog lists every one.
        Phone.await(() -> LoanwordController.fetchAll().size() == 7);
        shadowOf(activity).clickMenuItem(R.id.action_loanwords);
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.loanwords_list);
        assertEquals(7, list.getAdapter().getItemCount());

        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.loanwords_search)).setText("GARTEN");
        // The adapter count changes at once, but the RecyclerView lays out its rows later, hence
        // the wait for one child.
        assertEquals(1, list.getAdapter().getItemCount());
        Phone.await(() -> list.getChildCount() == 1);
        assertEquals("Kindergarten", ((TextView) list.getChildAt(0).findViewById(R.id.list_item_loanword_text)).getText().toString());

        list.getChildAt(0).performClick();
        // The row tap starts a new HomeActivity rather than paging the current one.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        // The opened activity is ready once its page is built and its pager stands at item 3, the
        // position expected for the chosen word.
        Phone.await(() -> opened.findViewById(R.id.fragment_loanword_detail_word) != null
                && ((ViewPager) opened.findViewById(R.id.fragment_loanword_pager_viewpager)).getCurrentItem() == 3);
    }
}
