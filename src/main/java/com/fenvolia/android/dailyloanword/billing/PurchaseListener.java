/*
 * Callback that receives both the outcome and the purchase when a purchase flow finishes.
 */
package com.fenvolia.android.dailyloanword.billing;

public interface PurchaseListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
