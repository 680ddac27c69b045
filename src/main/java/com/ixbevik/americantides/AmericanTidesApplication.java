package com.ixbevik.americantides;

import android.app.Application;

import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.SkuDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps what the store reported for the app: whether the full version is owned, and each SKU's
 * price.
 */
public class AmericanTidesApplication extends Application {

	private boolean mOwnsFullVersion = false;
	private Map<String, String> mPrices = new HashMap<String, String>();

	public boolean getOwnsFullVersion() {
		return mOwnsFullVersion;
	}

	public void setOwnsFullVersion(boolean ownsFullVersion) {
		mOwnsFullVersion = ownsFullVersion;
	}

	/**
	 * Owned is whether the inventory holds a purchase of the SKU. Its price is kept when the
	 * inventory lists the SKU's details.
	 */
	public void addInventory(Inventory inv, String sku) {
		mOwnsFullVersion = inv.hasPurchase(sku);
		SkuDetails details = inv.getSkuDetails(sku);
		if (details != null) {
			mPrices.put(sku, details.getPrice());
		}
	}

	/**
	 * An empty string until the store has listed the SKU.
	 */
	public String getFullVersionPrice(String sku) {
		String price = mPrices.get(sku);
		return (price != null) ? price : "";
	}
}
