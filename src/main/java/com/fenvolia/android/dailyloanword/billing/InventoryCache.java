/*
 * Holds product details and purchases in memory, each keyed by product id, so a later entry with
 * the same id replaces the earlier one. Package-private add methods fill the two maps and public
 * getters and checks read them back.
 */
package com.fenvolia.android.dailyloanword.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryCache {
	Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
	Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	InventoryCache() {
    }

    public SkuDetails getSkuDetails(final String sku) {
		return skuDetails.get(sku);
	}

	/**
	 * Returns a copy of the purchase keys, so changing the list leaves the map untouched.
	 */
	List<String> getPurchaseIds() {
		return new ArrayList<String>(purchases.keySet());
	}

	void addPurchase(final Purchase purchase) {
		purchases.put(purchase.getProductId(), purchase);
	}

	void addSkuDetails(final SkuDetails details) {
		skuDetails.put(details.getProductId(), details);
	}

	public Purchase getPurchase(final String sku) {
		return purchases.get(sku);
	}

	public boolean hasPurchase(final String sku) {
		return purchases.containsKey(sku);
	}

	public boolean hasSkuDetails(final String sku) {
		return skuDetails.containsKey(sku);
	}
}
