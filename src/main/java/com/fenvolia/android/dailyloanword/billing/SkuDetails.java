/*
 * Parses a product-details JSON string into fields and keeps the raw text for toString.
 */
package com.fenvolia.android.dailyloanword.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	String json;
	String productId;
	String type;
	String price;
	String title;
	String description;

	public SkuDetails(final String json) throws JSONException {
		this.json = json;
		// Malformed JSON throws JSONException out of the constructor, so no half-built instance
		// escapes.
		final JSONObject jsonObject = new JSONObject(this.json);
		// optString yields an empty string for absent keys, so a missing field becomes "" rather
		// than null.
		productId = jsonObject.optString("productId");
		type = jsonObject.optString("type");
		price = jsonObject.optString("price");
		title = jsonObject.optString("title");
		description = jsonObject.optString("description");
	}

	public String getProductId() {
		return productId;
	}

	public String getPrice() {
		return price;
	}

	@Override
	public String toString() {
		return "SkuDetails:" + json;
	}
}
