/*
 * Loads one State by abbreviation: the constructor fixes a parameterized query, and
 * loadInBackground runs it and turns the first row into a State, or returns null.
 */
package com.ixbevik.dataservices;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixbevik.data.StateSerializer;
import com.ixbevik.domain.State;

public class StateDataLoader extends DataLoader<State> {

	/** the database to query */
	private SQLiteDatabase mDb;
	
	/** the query to run */
	private String mQuery = "";
	
	/** the values bound to the query placeholders */
	private String[] mQueryArgs;
	
	
	/** constructor */
	public StateDataLoader(Context context, SQLiteDatabase db, int queryType, String stateAbbrev) {
		super(context);
		mDb = db;
		
		// compose the query
		if (queryType == QueryTypeConstants.QUERY_STATES_BY_ABBREV) {
			mQuery = "SELECT * FROM States WHERE StateAbbrev = ?;";
			// A null abbreviation binds as the text "null", since String.valueOf does not reject
			// it; any other query type leaves mQuery empty and mQueryArgs null.
			mQueryArgs = new String[]{String.valueOf(stateAbbrev)};
		}
	}

	
	@Override
	public State loadInBackground() {
		State results = null;
 	    if (mDb != null && mDb.isOpen()) {  	        
 	    	Cursor c = mDb.rawQuery(mQuery,mQueryArgs);
 	    	results = StateSerializer.stateFromCursor(c);
			// stateFromCursor closes the cursor only when it has rows, so this close covers an
			// empty result.
			c.close();
	    }
		return results;
	}	
}
