/*
 * Loads every State ordered by name, returning an empty list when the table has no rows and null
 * when the database is absent or closed.
 */
package com.ixbevik.dataservices;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixbevik.data.StateSerializer;
import com.ixbevik.domain.State;

import java.util.List;

public class StatesDataLoader extends DataLoader<List<State>> {

	/** the database to query */
	private SQLiteDatabase mDb;
	
	/** the query to run */
	private String mQuery = "";
	
	
	/** constructor */
	public StatesDataLoader(Context context, SQLiteDatabase db, int queryType) {
		super(context);
		mDb = db;
		
		// compose the main query
		if (queryType == QueryTypeConstants.QUERY_ALL_STATES) {
			// Only QUERY_ALL_STATES sets a query; other codes leave mQuery empty.
			mQuery = "SELECT * FROM States ORDER BY StateName ASC;";
		}
	}

		
	@Override
	public List<State> loadInBackground() {
		List<State> results = null;
 	    if (mDb != null && mDb.isOpen()) {  	        
 	    	Cursor c = mDb.rawQuery(mQuery,null);
 	    	results = StateSerializer.statesListFromCursor(c);
			c.close();
	    }
		return results;
	}	
}
