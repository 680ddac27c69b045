package com.android.vending.billing.util;

/**
 * Stand-in for the store's listing of one SKU and its price text.
 */
public class SkuDetails {
	private String mSku;
	private String mPrice;

	public SkuDetails(String sku, String price) {
		mSku = sku;
		mPrice = price;
	}

	public String getSku() {
		return mSku;
	}

	public String getPrice() {
		return mPrice;
	}
}
