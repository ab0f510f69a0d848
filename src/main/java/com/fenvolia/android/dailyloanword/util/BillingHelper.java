/*
 * Filters an InventoryCache against the donation SKU list from a string-array resource, returning
 * the matching SKU details or purchases in the array's order. It also checks a purchase's
 * developer payload against the fixed value from getDeveloperPayload. A null inventory yields an
 * empty list rather than an exception, and SKUs missing from the inventory are skipped.
 */
package com.fenvolia.android.dailyloanword.util;

import android.content.Context;

import com.fenvolia.android.dailyloanword.R;
import com.fenvolia.android.dailyloanword.billing.InventoryCache;
import com.fenvolia.android.dailyloanword.billing.Purchase;
import com.fenvolia.android.dailyloanword.billing.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {
    private static final String TAG = BillingHelper.class.getSimpleName();

    public static String getDeveloperPayload() {
        return "changeDeveloperPayload";
    }

    public static List<SkuDetails> getDonationSkuDetails(Context context, InventoryCache inventory) {
        List<SkuDetails> result = new ArrayList<>();
        if (inventory != null) {
            // Iterating the resource array, not the inventory, limits results to donation items
            // even when the inventory holds other SKUs.
            for (String sku : context.getResources().getStringArray(R.array.inapp_items_donate)) {
                if (inventory.hasSkuDetails(sku)) {
                    SkuDetails details = inventory.getSkuDetails(sku);
                    AppLog.verbose(TAG, details.toString());
                    result.add(details);
                }
            }
        }
        return result;
    }

    /**
     * Compares the fixed payload with the purchase's payload; a null payload on the purchase gives
     * false, but the purchase itself must be non-null.
     */
    public static boolean isPayloadValid(Purchase purchase) {
        String payload = getDeveloperPayload();
        boolean result = payload.equals(purchase.getDeveloperPayload());
        AppLog.verbose(TAG, "payload verified: " + result);
        return result;
    }

    public static List<Purchase> getDonationPurchases(Context context, InventoryCache inventory) {
        List<Purchase> result = new ArrayList<>();
        if (inventory != null) {
            for (String sku : context.getResources().getStringArray(R.array.inapp_items_donate)) {
                if (inventory.hasPurchase(sku)) {
                    Purchase purchase = inventory.getPurchase(sku);
                    AppLog.verbose(TAG, purchase.toString());
                    result.add(purchase);
                }
            }
        }
        return result;
    }
}
