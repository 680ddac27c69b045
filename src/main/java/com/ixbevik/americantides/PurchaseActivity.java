/*
 * Wraps one IabHelper for the activity's lifetime. Setup starts in onCreate, and each asynchronous
 * answer from the store, whether for setup, a purchase or an inventory query, is routed to exactly
 * one abstract dealWith... method for the subclass to handle. The purchase screen's result comes
 * back through onActivityResult and is handed to the helper first. The helper is disposed before
 * the activity is destroyed.
 */
package com.ixbevik.americantides;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.util.ATPublicKeyUtil;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;

import java.util.List;

/**
 * Activity that sets up in-app billing when created and reports the store's answers through the
 * dealWith... methods.
 */
public abstract class PurchaseActivity extends Activity {

	/**
	 * Tags the purchase flow's activity result, so the helper can recognise it when it arrives in
	 * onActivityResult.
	 */
	private static final int PURCHASE_REQUEST_CODE = 10001;
	/**
	 * Created in onCreate and disposed in onDestroy; purchaseItem and queryInventory use it in
	 * between.
	 */
	private IabHelper mHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHelper = new IabHelper(this, ATPublicKeyUtil.getPublicKey(this));
		// Setup finishes asynchronously, and the listener calls exactly one of the two setup
		// hooks, depending on the result.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					dealWithIabSetupSuccess();
				} else {
					dealWithIabSetupFailure();
				}
			}
		});
	}

	protected void purchaseItem(String sku) {
		// The trailing empty string is the purchase payload passed to IabHelper.
		mHelper.launchPurchaseFlow(this, sku, PURCHASE_REQUEST_CODE, new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase info) {
				if (result.isFailure()) {
					dealWithPurchaseFailed(result);
				} else {
					dealWithPurchaseSuccess(result, info);
				}
			}
		}, "");
	}

	protected void queryInventory(List<String> skus) {
		// The true flag asks for SKU details as well as purchases. The result is passed on whether
		// it succeeded or not, so the subclass must check it.
		mHelper.queryInventoryAsync(true, skus, new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inv) {
				dealWithIabInventoryQueryFinished(result, inv);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The helper takes the results of its own purchase flow.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		// The helper is disposed before super.onDestroy, so no store callback reaches it after the
		// activity is gone.
		mHelper.dispose();
		super.onDestroy();
	}

	protected abstract void dealWithIabSetupSuccess();

	protected abstract void dealWithIabSetupFailure();

	protected abstract void dealWithPurchaseFailed(IabResult result);

	protected abstract void dealWithPurchaseSuccess(IabResult result, Purchase info);

	protected abstract void dealWithIabInventoryQueryFinished(IabResult result, Inventory inv);
}
