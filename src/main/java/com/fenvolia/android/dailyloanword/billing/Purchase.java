package com.fenvolia.android.dailyloanword.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it in its purchase JSON.
 */
public class Purchase {
	String json;
	String productId;
	String developerPayload;

	/**
	 * Malformed JSON throws JSONException. Missing fields become empty strings.
	 */
	public Purchase(final String json) throws JSONException {
		this.json = json;
		final JSONObject jsonObject = new JSONObject(this.json);
		productId = jsonObject.optString("productId");
		developerPayload = jsonObject.optString("developerPayload");
	}

	public String getProductId() {
		return productId;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	@Override
	public String toString() {
		return "Purchase:" + json;
	}
}
