package com.ixbevik.dataservices;

import android.content.AsyncTaskLoader;
import android.content.Context;

/**
 * Base of the data loaders: loads in the background once started and keeps its result, which is
 * delivered again on each later start instead of querying anew.
 */
public abstract class DataLoader<T> extends AsyncTaskLoader<T> {

	/** the last result loaded */
	private T mResult;


	/** constructor */
	public DataLoader(Context context) {
		super(context);
	}

	@Override
	protected void onStartLoading() {
		if (mResult != null) {
			deliverResult(mResult);
		}
		if (takeContentChanged() || mResult == null) {
			forceLoad();
		}
	}

	@Override
	public void deliverResult(T result) {
		mResult = result;
		if (isStarted()) {
			super.deliverResult(result);
		}
	}

	@Override
	protected void onReset() {
		super.onReset();
		cancelLoad();
		mResult = null;
	}
}
