/*
 * Single-method callback that is handed a BillingResult reporting an outcome.
 */
package com.fenvolia.android.dailyloanword.billing;

public interface ResultListener {
	void onResult(BillingResult result);
}
