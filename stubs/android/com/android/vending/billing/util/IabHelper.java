package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Google Play in-app billing helper; the Play Store app that bills is not on
 * this host. Setup succeeds only when the device has the store's package installed. Every SKU
 * asked for is listed at the store's one price. A purchase answers unpaid (a failed result)
 * unless a test's own call has set the stand-in to approve; the store then holds that purchase
 * until the test clears the approval.
 */
public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	/** the store app whose presence makes in-app billing available */
	public static final String STORE_PACKAGE = "com.android.vending";

	/** the price the stand-in store lists every SKU at */
	public static final String STORE_PRICE = "$1.99";

	private static boolean sApprovePurchases = false;
	private static Set<String> sPurchasedSkus = new HashSet<String>();

	private Context mContext;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
	}

	/** Only a test calls this; the app never approves its own purchases. */
	public static void setApprovePurchasesForTest(boolean approve) {
		sApprovePurchases = approve;
		if (!approve) {
			sPurchasedSkus.clear();
		}
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		try {
			mContext.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK));
		} catch (PackageManager.NameNotFoundException e) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE));
		}
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		Inventory inv = new Inventory();
		if (querySkuDetails) {
			for (String sku : moreSkus) {
				inv.addSkuDetails(new SkuDetails(sku, STORE_PRICE));
			}
		}
		for (String sku : sPurchasedSkus) {
			inv.addPurchase(new Purchase(sku));
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), inv);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		if (sApprovePurchases) {
			sPurchasedSkus.add(sku);
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), new Purchase(sku));
		} else {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED), null);
		}
	}

	/** The stand-in starts no store activity, so no result is ever its own. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		mContext = null;
	}
}
