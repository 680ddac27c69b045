package com.android.vending.billing.util;

/**
 * Stand-in for the billing helper's result: a response code, where 0 is success.
 */
public class IabResult {
	private int mResponse;

	public IabResult(int response) {
		mResponse = response;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
