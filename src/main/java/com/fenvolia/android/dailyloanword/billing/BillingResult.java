package com.fenvolia.android.dailyloanword.billing;

/**
 * The store's response code for a billing call, with a message for it.
 */
public class BillingResult {
	int response;
	String message;

	public BillingResult(final int response, final String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == BillingClient.RESULT_OK;
	}

	public String getMessage() {
		return message;
	}
}
