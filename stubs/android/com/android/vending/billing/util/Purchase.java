package com.android.vending.billing.util;

/**
 * Stand-in for a completed store purchase of one SKU.
 */
public class Purchase {
	private String mSku;

	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
