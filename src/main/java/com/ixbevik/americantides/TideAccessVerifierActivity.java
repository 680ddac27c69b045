package com.ixbevik.americantides;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.LoaderManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixbevik.androidutil.DbFileUtils;
import com.ixbevik.androidutil.ParcelableInteger;
import com.ixbevik.commerce.InAppPurchase;
import com.ixbevik.dataservices.QueryTypeConstants;
import com.ixbevik.dataservices.TideStationDataLoader;
import com.ixbevik.dataservices.TideStationsDataLoader;
import com.ixbevik.domain.TideStation;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Gate shown before a station is opened. If the current year is licensed or the station is free,
 * it finishes at once with that station's ID. Otherwise it offers a purchase, the closest free
 * station, or cancelling.
 */
public class TideAccessVerifierActivity  extends PurchaseActivity {
	
	private static final String INSTANCE_STATE_STATION_ID_KEY = "CURRENT_STATION_ID_INT_KEY";
	private SQLiteDatabase mDb;
	private AlertDialog mAlertDialog;
	
	private TideStation mCurrentTideStation = null;
	private Boolean mPurchasingAvailable = true;
	
	private TextView mPurchaseStationNamePrompt;
	private TextView mUpsellPrompt;
	private TextView mUpsellPurchaseRequiredPrompt;
	private Button mBuyNowButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tide_access_verifier);
		
		//Obtain database instance
    	DbFileUtils dbFileUtils = new DbFileUtils(this);
    	File dbFile = dbFileUtils.getAppDatabasePath();
    	mDb = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		
    	mPurchaseStationNamePrompt = (TextView) findViewById(R.id.purchaseStationNamePrompt);
    	mUpsellPurchaseRequiredPrompt = (TextView) findViewById(R.id.upsellPurchaseRequiredPrompt);
    	mBuyNowButton = (Button) findViewById(R.id.buyNowButton);
    	mUpsellPrompt = (TextView) findViewById(R.id.upsellPrompt);

    	Bundle bundle = getIntent().getExtras();
    	// getInt returns 0 when the key is absent, and 0 is treated as "no station".
    	Integer stationID = bundle.getInt(getString(R.string.db_tide_station_id_key));
    	
    	//restore the saved instance state if we have one
    	if (savedInstanceState != null){
    		// Saved state takes priority over the intent. If state was saved before a station was
    		// bound, the key is absent and this yields 0.
    		stationID = savedInstanceState.getInt(INSTANCE_STATE_STATION_ID_KEY);
    	}
    	
    	if (stationID == 0){
    		//we have no station to look up so we should finish this activity
    		finish();
    	}
		
    	//set up and initialize the loader to return the specific tide station we want
	    Bundle args = new Bundle();
	    LoaderManager lm = getLoaderManager();
	    args.putInt(QueryTypeConstants.LOADER_TIDE_STATION_ID_KEY, stationID);
	    
	    // The loader id also reaches onCreateLoader as queryType. initLoader would reuse an existing
	    // loader and ignore the new args, so an existing loader is restarted instead.
	    if (lm.getLoader(QueryTypeConstants.QUERY_STATION_BY_ID) != null) {
		    lm.restartLoader(QueryTypeConstants.QUERY_STATION_BY_ID, args, new TideStationLoaderCallbacks());
		} else {
			lm.initLoader(QueryTypeConstants.QUERY_STATION_BY_ID, args, new TideStationLoaderCallbacks());
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState){
	    // Save away the current tide station ID
		if (mCurrentTideStation != null && mCurrentTideStation.getID() > 0){
			savedInstanceState.putInt(INSTANCE_STATE_STATION_ID_KEY, mCurrentTideStation.getID());
		}  
		super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	public void onPause(){
		// Dismissing here keeps the dialog's window from outliving the visible activity.
		closeAlertDialogIfOpen();
		super.onPause();
	}
	
	@Override
	public void onDestroy(){
		closeAlertDialogIfOpen();
		// The loaders were given this handle, so it must stay open until the activity is
		// destroyed.
		mDb.close();
		super.onDestroy();
	}
	
	/**
	 * Returns without touching the views when no purchase is needed. mCurrentTideStation is set
	 * only on the purchase path, so purchase success and the closest-free search see only a
	 * station that needs buying.
	 */
	public void bindStationData(TideStation result, int queryType){
				
		if (InAppPurchase.getIsCurrentYearLicensed(this) || result.getIsFree()){
			//no purchase is needed, so return to the calling activity
			returnResult(result.getID());
			return;
		}
		
		mCurrentTideStation = result; 
		
    	//Station_Name
		String stationNamePromptText = result.getNameWithStateAbbrev();

    	mPurchaseStationNamePrompt.setText(stationNamePromptText);
    	
    	//set the upsell prompts and the buy now button with its current price
    	String upsellPromptText = String.format(getResources().getString(R.string.upsell_prompt_format), getResources().getString(R.string.year));
    	mUpsellPrompt.setText(upsellPromptText);
    	
    	String buyNowButtonPrompt = String.format(getResources().getString(R.string.upsell_buy_now_prompt_format), InAppPurchase.getCurrentYearPurchasePriceStr(this));
    	mBuyNowButton.setText(buyNowButtonPrompt);
    	
    	String upsellPurchaseRequiredPrompt = String.format(getResources().getString(R.string.upsell_purchase_required_format), getResources().getString(R.string.year));
    	mUpsellPurchaseRequiredPrompt.setText(upsellPurchaseRequiredPrompt);
	}
	
	/**
	 * Asks the list loader for one station nearest the current one, with an empty search string,
	 * state and ID list. The fixed coordinates are used only when no station is bound.
	 */
	public void viewClosestFreeClick(View view){
		
		//query the database to find the closest free station and return its ID
		Double latitude = 48.1164;
		Double longitude = -122.7753;
		if (mCurrentTideStation != null){
			latitude = Double.parseDouble(mCurrentTideStation.getLatitude().toString());
			longitude = Double.parseDouble(mCurrentTideStation.getLongitude().toString());
		}
		
		List<Integer> stationIDsList = new ArrayList<Integer>();
		Integer maxResults = 1;
    	String searchString = "";
    	String stateAbbrev = "";

		//generate the return ID list and set up the loader
	    Bundle args = new Bundle();
	    LoaderManager lm = getLoaderManager();

	    ArrayList<ParcelableInteger> pStationIDsList = ParcelableInteger.FromIntegersList(stationIDsList);
	    args.putString(QueryTypeConstants.LOADER_STATION_SEARCH_STRING_KEY, searchString);
	    args.putInt(QueryTypeConstants.LOADER_STATION_MAX_RESULTS_KEY, maxResults);
	    args.putString(QueryTypeConstants.LOADER_STATION_STATE_ABBREV_KEY, stateAbbrev);
	    args.putDouble(QueryTypeConstants.LOADER_STATION_LATITUDE_KEY, latitude);
	    args.putDouble(QueryTypeConstants.LOADER_STATION_LONGITUDE_KEY, longitude);
	    args.putParcelableArrayList(QueryTypeConstants.LOADER_STATION_IDS_LIST_KEY, pStationIDsList);
	    
	    // The loader is restarted when it exists, so the new coordinates are not ignored.
	    if (lm.getLoader(QueryTypeConstants.QUERY_PRIMARY_STATIONS_CLOSEST_TO_POINT) != null) {
		    lm.restartLoader(QueryTypeConstants.QUERY_PRIMARY_STATIONS_CLOSEST_TO_POINT, args, new TideStationsDataLoaderCallbacks());
		} else {
			lm.initLoader(QueryTypeConstants.QUERY_PRIMARY_STATIONS_CLOSEST_TO_POINT, args, new TideStationsDataLoaderCallbacks());
		}
	}
	
	public void notNowClick(View view){
		//return because the user doesn't want to purchase the current year
		returnResult(0);
	}
	
	public void buyNowClick(View view){
		
		// This starts true and is cleared only by dealWithIabSetupFailure.
		if(mPurchasingAvailable){
			//launch IAB purchase flow
			String SKU = InAppPurchase.getFullVersionSKU(this);
			super.purchaseItem(SKU);
		}
		else{
			//report that in app purchasing is unavailable
			String errorMessage = getResources().getString(R.string.in_app_purchasing_unavailable_error);
			showMessageDialogAndFinish(errorMessage, 0);
		}
		
	}
	
	/**
	 * The dialog cannot be cancelled, so OK is its only exit. OK returns stationIDToReturn and
	 * finishes the activity.
	 */
	private void showMessageDialogAndFinish(String message, final int stationIDToReturn){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String dialogTitle = getResources().getString(R.string.in_app_purchase_dialog_title);
    	builder.setTitle(dialogTitle);
    	builder.setMessage(message).setCancelable(false);
    	                    	                       
    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	               returnResult(stationIDToReturn);
    	           }
    	       });
    	mAlertDialog = builder.create();
    	mAlertDialog.show();
	
	}
	
	/**
	 * A positive ID gives RESULT_OK with the ID extra. Zero or less gives RESULT_CANCELED with an
	 * empty bundle.
	 */
	private void returnResult(int stationID){
		
		Bundle bundle = new Bundle();
		if (stationID > 0){
			//set result IDs
			bundle.putInt(getString(R.string.db_tide_station_id_key), stationID);
		}
		
		Intent newIntent = new Intent(this, ListActivity.class);
		newIntent.putExtras(bundle);
		
		setResult((stationID > 0)? RESULT_OK : RESULT_CANCELED, newIntent);
		
		closeAlertDialogIfOpen();
		
		finish();
	}

	private void closeAlertDialogIfOpen(){
		// Clearing the field makes repeated calls from onPause, onDestroy and returnResult
		// harmless.
		if (mAlertDialog != null){
			mAlertDialog.dismiss();
			mAlertDialog = null;
		}
	}
	
	private class TideStationLoaderCallbacks implements LoaderManager.LoaderCallbacks<TideStation> {

	    @Override
	    public Loader<TideStation> onCreateLoader(int queryType, Bundle args) {
	    	
	    	int stationID = args.getInt(QueryTypeConstants.LOADER_TIDE_STATION_ID_KEY);
	    	
	        return new TideStationDataLoader(TideAccessVerifierActivity.this, mDb, queryType, stationID);
	    }

	    @Override
	    public void onLoadFinished(Loader<TideStation> loader, TideStation results) {
	        // The Loader has finished loading data, and we can now retrieve
	        // the results.
	        if (results != null){
	        	bindStationData(results, loader.getId());
	        }
	    }

	    @Override
	    public void onLoaderReset(Loader<TideStation> loader) {
	    }
	}
	
	private class TideStationsDataLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<TideStation>> {

	    @Override
	    public Loader<List<TideStation>> onCreateLoader(int queryType, Bundle args) {
	    	
	    	String searchString = args.getString(QueryTypeConstants.LOADER_STATION_SEARCH_STRING_KEY);
	    	Integer maxResults = args.getInt(QueryTypeConstants.LOADER_STATION_MAX_RESULTS_KEY);
	    	String stateAbbrev = args.getString(QueryTypeConstants.LOADER_STATION_STATE_ABBREV_KEY);
	    	Double latitude = args.getDouble(QueryTypeConstants.LOADER_STATION_LATITUDE_KEY);
	    	Double longitude = args.getDouble(QueryTypeConstants.LOADER_STATION_LONGITUDE_KEY);
	    	ArrayList<ParcelableInteger> parcelableStationIDsList = args.getParcelableArrayList(QueryTypeConstants.LOADER_STATION_IDS_LIST_KEY);
	    	
	    	//translate the parcelable station ID list back to a list of integers
	    	List<Integer> stationIDsList = ParcelableInteger.ToIntegersList(parcelableStationIDsList);
	        return new TideStationsDataLoader(TideAccessVerifierActivity.this, mDb, queryType, stationIDsList, searchString, maxResults, stateAbbrev, latitude, longitude);
	    }

	    @Override
	    public void onLoadFinished(Loader<List<TideStation>> loader, List<TideStation> results) {
	        // The Loader has finished loading data, and we can now retrieve
	        // the results.
	        if (results != null){

	        	int queryType = loader.getId();
	       		// An empty list returns nothing and leaves the activity open. Otherwise the first,
	       		// nearest station is returned as RESULT_OK.
	       		if(results.size() > 0){
	       			//set result IDs
	       			int stationID = results.get(0).getID();
	       			returnResult(stationID);
	       		}
	        }
	    }

	    @Override
	    public void onLoaderReset(Loader<List<TideStation>> loader) {
	    }
	}
	
	@Override
    protected void dealWithIabSetupSuccess(){
    	
		//only the full version SKU is checked for in this activity
		if (!InAppPurchase.getIsCurrentYearLicensed(this)){
			
			//query in app purchases to check whether the full version SKU has been purchased
			queryInventory(InAppPurchase.getFullVersionSKUAsList(this));
		}
    	
    }

	@Override
	protected void dealWithIabSetupFailure() {
		// After this, Buy Now shows an error and finishes with RESULT_CANCELED.
		mPurchasingAvailable = false;

	}

	@Override
	protected void dealWithPurchaseFailed(IabResult result) {
		
		String errorMessage = getResources().getString(R.string.in_app_purchase_failed_error);
		showMessageDialogAndFinish(errorMessage, 0);
	}

	@Override
	protected void dealWithPurchaseSuccess(IabResult result, Purchase info) {
		
		// With no bound station, 0 is returned on OK, which the caller receives as
		// RESULT_CANCELED.
		int stationID = 0;
		if (mCurrentTideStation != null){
			stationID = mCurrentTideStation.getID();
		}
		
		String successMessage = getResources().getString(R.string.in_app_purchase_success);
		showMessageDialogAndFinish(successMessage, stationID);
		
		((AmericanTidesApplication)getApplicationContext()).setOwnsFullVersion(true);
	}

	@Override
	protected void dealWithIabInventoryQueryFinished(IabResult result, Inventory inv) {
		//cache the inventory purchase details in the application
    	if (result.isSuccess()){
    		AmericanTidesApplication app = (AmericanTidesApplication)getApplicationContext();
    		app.addInventory(inv, InAppPurchase.getFullVersionSKU(this));
    	}
	}
}
