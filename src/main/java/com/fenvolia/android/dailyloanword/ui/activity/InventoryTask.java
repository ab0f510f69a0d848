package com.fenvolia.android.dailyloanword.ui.activity;

import android.os.AsyncTask;

import com.fenvolia.android.dailyloanword.R;
import com.fenvolia.android.dailyloanword.billing.BillingException;
import com.fenvolia.android.dailyloanword.billing.InventoryCache;
import com.fenvolia.android.dailyloanword.billing.ResultException;
import com.fenvolia.android.dailyloanword.util.AppLog;

import java.util.Arrays;

/**
 * Reads the donation products and purchases from the store off the main thread, then hands them
 * to the activity; a failure leaves it without.
 */
class InventoryTask extends AsyncTask<Void, Void, InventoryCache> {

    final HomeActivity activity;

    InventoryTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected InventoryCache doInBackground(Void... params) {
        try {
            return activity.billing.queryInventory(
                    Arrays.asList(activity.getResources().getStringArray(R.array.inapp_items_donate)));
        } catch (ResultException | BillingException e) {
            AppLog.logException(HomeActivity.TAG, "failed reading inventory", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(InventoryCache inventory) {
        if (!activity.isFinishing()) {
            activity.setInventory(inventory);
        }
    }
}
