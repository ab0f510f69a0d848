/*
 * Drives the donate dialog opened from the first page's button. The dialog's list fills with the
 * store's five products and prices; a purchase attempt is refused and buys nothing; a purchase
 * already recorded with the app's developer payload shows as bought and hides the ad banner, while
 * one with any other payload is ignored both in the list and when it comes back as an activity
 * result.
 */
package com.fenvolia.android.dailyloanword.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolia.android.dailyloanword.Phone;
import com.fenvolia.android.dailyloanword.R;
import com.fenvolia.android.dailyloanword.ui.adapter.DonateAdapter;
import com.fenvolia.android.dailyloanword.util.BillingHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DonationTest {
    /**
     * Set by openDonation and read by adContainer, so adContainer is only usable after
     * openDonation has run.
     */
    private HomeActivity activity;

    @Rule
    public final Phone phone = new Phone();

    /** Launches the app, waits for its first page, and taps the page's donate button. */
    private ListView openDonation() {
        activity = Phone.launch(null).get();
        // The page and its donate button appear only after the asynchronous first fetch.
        Phone.await(() -> activity.findViewById(R.id.fragment_loanword_detail_action_donate) != null);
        activity.findViewById(R.id.fragment_loanword_detail_action_donate).performClick();
        // The latest dialog is the one the donate click just showed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = findList(dialog.getWindow().getDecorView());
        // Product details arrive asynchronously, so the list is ready only once all five rows are
        // in its adapter.
        Phone.await(() -> list.getAdapter().getCount() == 5);
        return list;
    }

    /**
     * Depth-first search of the view tree that returns the first ListView met, or null when the
     * subtree holds none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Binds a fresh row through the adapter with no recycled view, so it reads the adapter's
     * current data whether or not that row is laid out on screen.
     */
    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * The banner container belongs to the pager layout of the activity, not to the dialog.
     */
    private View adContainer() {
        return activity.findViewById(R.id.fragment_loanword_pager_ad_container);
    }

    @Test
    public void donateButtonListsTheStoresProductsWithPrices() {
        ListView list = openDonation();
        // Rows 0 and 4 are the first and last of the five products; prices are shown as the store
        // formats them.
        assertEquals("Ein Kaffee", text(list, 0, R.id.list_item_donate_title));
        assertEquals("0,99 €", text(list, 0, R.id.list_item_donate_price));
        assertEquals("Ein Abendessen", text(list, 4, R.id.list_item_donate_title));
        assertEquals("9,99 €", text(list, 4, R.id.list_item_donate_price));
        // With no purchase recorded the banner stays visible.
        assertEquals(View.VISIBLE, adContainer().getVisibility());
    }

    @Test
    public void aPurchaseIsRefusedAsUnpaidAndNothingIsBought() {
        ListView list = openDonation();
        // Clicking row 0 starts a purchase that the store refuses; the dialog stays open and the
        // row still shows its price.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(activity.getString(R.string.donate_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((DonateAdapter) list.getAdapter()).getPurchases().isEmpty());
        assertEquals("0,99 €", text(list, 0, R.id.list_item_donate_price));
    }

    @Test
    public void aRecordedPurchaseShowsAsBoughtAndHidesTheBanner() throws Exception {
        // The purchase is recorded before the launch, so the adapter's purchase query finds it,
        // and its payload is the one BillingHelper produces, so it is accepted.
        phone.store.recordPurchase("donate_beer", BillingHelper.getDeveloperPayload());
        ListView list = openDonation();
        // Row 2 is the recorded product and shows the already-bought text in place of its price,
        // while row 0 keeps its price.
        assertEquals(activity.getString(R.string.donate_already_bought), text(list, 2, R.id.list_item_donate_price));
        assertEquals("0,99 €", text(list, 0, R.id.list_item_donate_price));
        // The banner is hidden asynchronously after the purchases load, hence the wait.
        Phone.await(() -> adContainer().getVisibility() == View.GONE);
    }

    @Test
    public void aPurchaseWhosePayloadIsNotTheAppsIsNotAccepted() throws Exception {
        phone.store.recordPurchase("donate_beer", "forged");
        ListView list = openDonation();
        // With a payload that is not the app's, row 2 keeps its price of 2,99 €, so the purchase
        // is not counted.
        assertEquals("2,99 €", text(list, 2, R.id.list_item_donate_price));

        // Builds the answer a billing screen would send back: response code 0 and purchase data
        // whose payload is again not the app's.
        Intent answer = new Intent();
        answer.putExtra("RESPONSE_CODE", 0);
        answer.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"donate_pizza\",\"developerPayload\":\"forged\"}");
        shadowOf(activity).callOnActivityResult(HomeActivity.REQUEST_DONATE, Activity.RESULT_OK, answer);
        // Even with RESULT_OK the purchase is refused: the failure toast shows and the banner
        // stays visible.
        assertEquals(activity.getString(R.string.donate_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, adContainer().getVisibility());
    }
}
