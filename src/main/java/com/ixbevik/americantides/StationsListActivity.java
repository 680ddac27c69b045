/*
 * Lists tide stations for one of four query kinds chosen by the launching intent: stations in a
 * state, stations nearest a point, recently viewed stations, or stations matching a search string.
 * onCreate reads the extras for the chosen kind, packs every query parameter into one bundle and
 * starts a loader whose ID is the query type. When results arrive, bindStationsData uses that ID
 * to pick the heading. For the state query it also starts a second loader that fetches the state
 * record, so the heading can show the state's name. A tapped station goes to
 * TideAccessVerifierActivity, whose result is passed on to this activity's caller before this
 * activity finishes.
 */
package com.ixbevik.americantides;

import android.app.ListActivity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbevik.androidutil.DbFileUtils;
import com.ixbevik.androidutil.ParcelableInteger;
import com.ixbevik.androidutil.PreferencesUtil;
import com.ixbevik.dataservices.QueryTypeConstants;
import com.ixbevik.dataservices.StateDataLoader;
import com.ixbevik.dataservices.StationsListAdapter;
import com.ixbevik.dataservices.TideStationsDataLoader;
import com.ixbevik.domain.State;
import com.ixbevik.domain.TideStation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StationsListActivity extends ListActivity {
	

	/**
	 * Shared by both loaders; opened in onCreate and closed in onDestroy.
	 */
	private SQLiteDatabase mDb;
	
	/**
	 * Heading above the list, set by bindStationsData or, for a state query, by bindStateData.
	 */
	private TextView mStateStationsPromptTextView;
	
	/**
	 * Set only for the state query. bindStationsData reads it to start the state-name loader, and
	 * onSaveInstanceState saves it.
	 */
	private String mCurrentStateAbbrev;
	private String mCurrentSearchText;
	
	/**
	 * Set only for the nearest-to-point query.
	 */
	private Double mCurrentLatitude;
	private Double mCurrentLongitude;
	
	/**
	 * ID of the station most recently tapped, also sent to the access check.
	 */
	private int mSelectedStationID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.stations_list);
        
        mStateStationsPromptTextView = (TextView) findViewById(R.id.stationsListTitlePrompt);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        DbFileUtils dbFileUtils = new DbFileUtils(this);
        File dbFile = dbFileUtils.getAppDatabasePath();
        mDb = SQLiteDatabase.openOrCreateDatabase(dbFile, null);	
        
        // getInt gives 0 when the key is missing. A type that matches none of the branches below
        // leaves every parameter at its default.
        Integer stationsListType = bundle.getInt(getString(R.string.stations_list_type_key));
        
        // Defaults for the parameters the chosen query does not use. All of them still go into the
        // loader bundle, so onCreateLoader always finds every key.
        List<Integer> stationIDsList = new ArrayList<Integer>();
        String searchString = "";
        Integer maxResults = 0;
    	String stateAbbrev = "";
    	Double latitude = 0.0;
    	Double longitude = 0.0;
        
        // List types: 6 = by state, 7 = by location, 3 = recently viewed, 4 = search
        if (stationsListType == QueryTypeConstants.QUERY_STATIONS_FOR_STATE) {
        	mCurrentStateAbbrev = bundle.getString(getString(R.string.db_state_key));
        	stateAbbrev = mCurrentStateAbbrev;
        } else if (stationsListType == QueryTypeConstants.QUERY_STATIONS_CLOSEST_TO_POINT) {
        	mCurrentLatitude = bundle.getDouble(getString(R.string.latitude_key));
        	mCurrentLongitude = bundle.getDouble(getString(R.string.longitude_key));
        	
        	latitude = mCurrentLatitude;
        	longitude = mCurrentLongitude;
        	// Caps a nearest-station query at 50 results.
        	maxResults = 50;
        } else if (stationsListType == QueryTypeConstants.QUERY_RECENT_STATIONS) {
        	// Recently viewed IDs come from the app's preferences rather than the intent.
        	stationIDsList = PreferencesUtil.getRecentlyViewedStationIDs(this);
        } else if (stationsListType == QueryTypeConstants.QUERY_STATIONS_MATCHING_SEARCH_STRING) {
        	mCurrentSearchText = bundle.getString(getString(R.string.station_search_query_value_key));
        	// Caps a search query at 3000 results.
        	maxResults = 3000;
        	searchString = mCurrentSearchText;
        }
        
        Bundle args = new Bundle();
        LoaderManager loaderManager = this.getLoaderManager();

        // Wraps the IDs as Parcelable so the list can travel inside a Bundle; onCreateLoader
        // unwraps them with ToIntegersList.
        ArrayList<ParcelableInteger> pStationIDsList = ParcelableInteger.FromIntegersList(stationIDsList);
        args.putString(QueryTypeConstants.LOADER_STATION_SEARCH_STRING_KEY, searchString);
    	args.putInt(QueryTypeConstants.LOADER_STATION_MAX_RESULTS_KEY, maxResults);
    	args.putString(QueryTypeConstants.LOADER_STATION_STATE_ABBREV_KEY, stateAbbrev);
    	args.putDouble(QueryTypeConstants.LOADER_STATION_LATITUDE_KEY, latitude);
    	args.putDouble(QueryTypeConstants.LOADER_STATION_LONGITUDE_KEY, longitude);
    	args.putParcelableArrayList(QueryTypeConstants.LOADER_STATION_IDS_LIST_KEY, pStationIDsList);

        // The loader ID is the query type itself, which lets onLoadFinished recover the type
        // through loader.getId(). An existing loader with this ID is restarted so that it picks up
        // the new args.
        if (loaderManager.getLoader(stationsListType) != null) {
            loaderManager.restartLoader(stationsListType, args, new TideStationsDataLoaderCallbacks());
        } else {
            loaderManager.initLoader(stationsListType, args, new TideStationsDataLoaderCallbacks());
        }
        
        registerForContextMenu(this.getListView());
    }

    @Override
    public void onDestroy() {
        // Closes the shared connection before the superclass teardown runs.
        mDb.close();
    	super.onDestroy();
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
       	super.onListItemClick(l, v, position, id);

    	// Get the station selected (a ListView row)
        TideStation tideStation = (TideStation) l.getItemAtPosition(position);
        // The row's item is the TideStation bound by StationsListAdapter, so its ID is the station
        // to check.
        mSelectedStationID = tideStation.getID();
        
        Bundle bundle = new Bundle();
        bundle.putInt(this.getString(R.string.db_tide_station_id_key), mSelectedStationID);
        Intent newIntent = new Intent(this, TideAccessVerifierActivity.class);
        newIntent.putExtras(bundle);
        this.startActivityForResult(newIntent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// For any result other than RESULT_OK the ID stays 0, and the caller gets that result code
    	// along with ID 0.
    	Integer stationID = 0;
    	if (resultCode == RESULT_OK) {
        	Bundle bundle = data.getExtras();
            stationID = bundle.getInt(this.getString(R.string.db_tide_station_id_key));
    	}

        Bundle bundle = new Bundle();
        bundle.putInt(this.getString(R.string.db_tide_station_id_key), stationID);
        Intent newIntent = new Intent(this, StationsListActivity.class);
        newIntent.putExtras(bundle);
        // Passes on the access check's result code unchanged, then finishes so the caller receives
        // it.
        setResult(resultCode, newIntent);
        this.finish();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Only the state abbreviation is saved; onCreate reads the list type and its parameters
    	// from the intent extras, not from this bundle.
    	outState.putString(this.getString(R.string.db_state_key), mCurrentStateAbbrev);
    }
    
    @Override
    public boolean onSearchRequested() {
        // Returning false turns off the search UI on this screen.
        return false;
    }
    
    private void bindStateData(State result) {
    	// Builds the heading from the state's full name followed by the tide_locations resource
    	// text.
    	String stationsForStatePrompt = result.getStateName() + " " + this.getString(R.string.tide_locations);
    	mStateStationsPromptTextView.setText(stationsForStatePrompt);
    }
    
    public void bindStationsData(List<TideStation> results, int type) {
        // All four cases set a new adapter over the results. A type outside them leaves the list
        // and heading unchanged.
        switch (type) {
			case QueryTypeConstants.QUERY_STATIONS_CLOSEST_TO_POINT:
				StationsListAdapter stationsListAdapter = new StationsListAdapter(this, R.layout.stations_row, results);
	    		this.setListAdapter(stationsListAdapter);
	    		mStateStationsPromptTextView.setText(this.getString(R.string.closest_stations));
	    		break;
			case QueryTypeConstants.QUERY_STATIONS_MATCHING_SEARCH_STRING:
	    		StationsListAdapter searchResultsAdapter = new StationsListAdapter(this, R.layout.stations_row, results);
	    		this.setListAdapter(searchResultsAdapter);
	    		mStateStationsPromptTextView.setText(this.getString(R.string.search_results));
	    		break;
			case QueryTypeConstants.QUERY_RECENT_STATIONS:
	    		StationsListAdapter recentAdapter = new StationsListAdapter(this, R.layout.stations_row, results);
	    		this.setListAdapter(recentAdapter);
	    		mStateStationsPromptTextView.setText(this.getString(R.string.recently_viewed));
	    		break;
			// Only the state query needs a second load, because its heading depends on the state
			// name, which this list does not contain.
			case QueryTypeConstants.QUERY_STATIONS_FOR_STATE:
		   		// Update the data behind the list view UI
	    		StationsListAdapter statesAdapter = new StationsListAdapter(this, R.layout.stations_row, results);
	    		this.setListAdapter(statesAdapter);
	    		// Kick off additional loader to get state text
	            Bundle args = new Bundle();
	            args.putString(QueryTypeConstants.LOADER_STATE_ABBREV_KEY, mCurrentStateAbbrev);
	            LoaderManager loaderManager = this.getLoaderManager();
	            // Restarting an existing state loader makes the name query run again for the
	            // current abbreviation each time the stations are bound.
	            if (loaderManager.getLoader(QueryTypeConstants.QUERY_STATES_BY_ABBREV) != null) {
	                loaderManager.restartLoader(QueryTypeConstants.QUERY_STATES_BY_ABBREV, args, new StateLoaderCallbacks());
	            } else {
	                loaderManager.initLoader(QueryTypeConstants.QUERY_STATES_BY_ABBREV, args, new StateLoaderCallbacks());
	            }
	    		break;
        }
    }   

    //////////////////////////////////////////////////////////////////
    
    private class StateLoaderCallbacks implements LoaderManager.LoaderCallbacks<State> {

        @Override
        public Loader<State> onCreateLoader(int queryType, Bundle args) {
        	// The abbreviation arrives through args rather than the field, so the loader uses the
        	// value set when the load was started.
        	String stateAbbrev = args.getString(QueryTypeConstants.LOADER_STATE_ABBREV_KEY);
        	
            // The query type matches this loader's ID.
            return new StateDataLoader(StationsListActivity.this, mDb, QueryTypeConstants.QUERY_STATES_BY_ABBREV, stateAbbrev);
        }

        @Override
        public void onLoadFinished(Loader<State> loader, State result) {
            // A null result keeps the heading as it was.
            if (result != null) {
                bindStateData(result);
            }
        }

        @Override
        public void onLoaderReset(Loader<State> loader) { }
    }
    
    private class TideStationsDataLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<TideStation>> {

        @Override
        public Loader<List<TideStation>> onCreateLoader(int queryType, Bundle args) {
            
        	String searchString = args.getString(QueryTypeConstants.LOADER_STATION_SEARCH_STRING_KEY);
        	// Every parameter is read back, whatever the query type, so unused ones arrive as the
        	// defaults set in onCreate.
        	Integer maxResults = args.getInt(QueryTypeConstants.LOADER_STATION_MAX_RESULTS_KEY);
        	String stateAbbrev = args.getString(QueryTypeConstants.LOADER_STATION_STATE_ABBREV_KEY);
        	Double latitude = args.getDouble(QueryTypeConstants.LOADER_STATION_LATITUDE_KEY);
        	Double longitude = args.getDouble(QueryTypeConstants.LOADER_STATION_LONGITUDE_KEY);
        	ArrayList<ParcelableInteger> parcelableStationIDsList = args.getParcelableArrayList(QueryTypeConstants.LOADER_STATION_IDS_LIST_KEY);
        	// Turns the Parcelable wrappers back into plain Integers for the loader.
        	List<Integer> stationIDsList = ParcelableInteger.ToIntegersList(parcelableStationIDsList);

            // The loader receives the full parameter set together with the query type that selects
            // which query it runs.
            return new TideStationsDataLoader(StationsListActivity.this, mDb, queryType, 
            		stationIDsList, searchString, maxResults, stateAbbrev, latitude, longitude); 
         }

        @Override
        public void onLoadFinished(Loader<List<TideStation>> loader, List<TideStation> results) {
            if (results != null) {
            	// Since onCreate used the query type as the loader ID, the ID tells
            	// bindStationsData which heading and behaviour to apply.
            	int type = loader.getId();
                bindStationsData(results, type);
            }
        }

        @Override
        public void onLoaderReset(Loader<List<TideStation>> loader) { }
    }
}
