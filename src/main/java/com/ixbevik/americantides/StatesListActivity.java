/*
 * Shows the states stored in the app's SQLite database as a list, and opens StationsListActivity
 * for the state the user taps. onCreate opens the database and then starts a loader. The loader's
 * callbacks build a StatesDataLoader over that shared connection and bind its results to the list.
 * A RESULT_OK coming back from the stations list is passed on to this activity's caller with the
 * same extras, and this activity then finishes. Any other result leaves the list open. onDestroy
 * closes the database.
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

import com.ixbevik.androidutil.DbFileUtils;
import com.ixbevik.dataservices.QueryTypeConstants;
import com.ixbevik.dataservices.StatesDataLoader;
import com.ixbevik.dataservices.StatesListAdapter;
import com.ixbevik.domain.State;

import java.io.File;
import java.util.List;

public class StatesListActivity extends ListActivity {

    /**
     * The loader reads through this connection, so it stays open from onCreate until onDestroy.
     */
    private SQLiteDatabase mDb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.states_list);

        DbFileUtils dbFileUtils = new DbFileUtils(this);
        File dbFile = dbFileUtils.getAppDatabasePath();
        // Opens the database file at the app's path, or creates it if the file is absent.
        mDb = SQLiteDatabase.openOrCreateDatabase(dbFile, null);

        // Now kick off the data loading, for the list of states
        Bundle args = new Bundle();
        LoaderManager loaderManager = this.getLoaderManager();
        // If a loader with this ID already exists, for example one kept across a configuration
        // change, restartLoader drops its old data and runs the query again. Otherwise initLoader
        // creates the loader.
        if (loaderManager.getLoader(QueryTypeConstants.QUERY_ALL_STATES) != null) {
            loaderManager.restartLoader(QueryTypeConstants.QUERY_ALL_STATES, args, new StatesLoaderCallbacks());
        } else {
            loaderManager.initLoader(QueryTypeConstants.QUERY_ALL_STATES, args, new StatesLoaderCallbacks());
        }
        registerForContextMenu(this.getListView());
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        super.onListItemClick(l, v, position, id);

        // Get the state selected (a ListView row)
        State state = (State) l.getItemAtPosition(position);
        String stateAbbrev = state.getStateAbbrev();

        Bundle bundle = new Bundle();
        // StationsListActivity reads the list-type key to choose its query;
        // QUERY_STATIONS_FOR_STATE makes it look up the abbreviation under the state key.
        bundle.putString(this.getString(R.string.db_state_key), stateAbbrev);
        bundle.putInt(this.getString(R.string.stations_list_type_key), QueryTypeConstants.QUERY_STATIONS_FOR_STATE);
        Intent newIntent = new Intent(this, StationsListActivity.class);
        newIntent.putExtras(bundle);
        startActivityForResult(newIntent, 0);
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false turns off the search UI on this screen.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a success is passed upward. A cancel or failure from the stations list keeps this
        // list showing, so the user can pick another state.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            Intent newIntent = new Intent(this, StatesListActivity.class);
            newIntent.putExtras(bundle);
            setResult(RESULT_OK, newIntent);
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDb.close();
    }

    private void bindData(List<State> results) {
        // Builds a new adapter each time a load finishes, with one row per State using the
        // states_row layout.
        StatesListAdapter statesAdapter = new StatesListAdapter(this, R.layout.states_row, results);
        this.setListAdapter(statesAdapter);
    }

    //////////////////////////////////////////////////////////////////

    private class StatesLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<State>> {

        @Override
        public Loader<List<State>> onCreateLoader(int queryType, Bundle args) {

            // queryType is the loader ID given to initLoader or restartLoader, so the loader
            // receives QUERY_ALL_STATES.
            return new StatesDataLoader(StatesListActivity.this, mDb, queryType);
        }

        @Override
        public void onLoadFinished(Loader<List<State>> loader, List<State> results) {
            // A null result leaves whatever the list already shows.
            if (results != null) {
                bindData(results);
            }
        }

        @Override
        public void onLoaderReset(Loader<List<State>> loader) {
        }
    }
}
