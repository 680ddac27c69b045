package com.ixbevik.data;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.io.File;

/**
 * Wraps one SQLiteDatabase. open must be called before execQuery or close, because mDb stays null
 * until then.
 */
public class SQLiteAdapter {

	// class constants
	public static final int SINGLE_RESULT = 0;
	/**
	 * The result type codes pass through to the listener untouched; this class never branches on
	 * them.
	 */
	public static final int MULTIPLE_RESULT = 1;
	public static final int SCALAR_RESULT = 2;
	
	// instance variables 
	private SQLiteDatabase mDb;




	/**
	 * Open the base database. If it cannot be opened, try to create a new
	 * instance of the database. If it cannot be created, throw an exception to
	 * signal the failure
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException
	 *             if the database could be neither opened nor created
	 */
	public SQLiteAdapter open(File f) throws SQLException {

		mDb = SQLiteDatabase.openOrCreateDatabase(f, null);
		return this;
	}

	
	public void execQuery(String query, AsyncSqlResultCursorListener listener, int queryType, int resultType) {
		
		// The order here must match the indices read in doInBackground. The two ints are boxed to
		// Integer to fit the Object array.
		Object[] parameters = new Object[]{query,listener,queryType,resultType};
		AsyncSqlQuery asq = new AsyncSqlQuery();
		asq.execute(parameters);
	}
	
	
	/**
	 * Fields set in doInBackground are read in onPostExecute on the main thread, and AsyncTask
	 * makes those writes visible there.
	 */
	private class AsyncSqlQuery extends AsyncTask<Object, Object, Cursor> {
		
		// instance vars
		private AsyncSqlResultCursorListener mListener;
		private int mQueryType;
		private int mResultType;

		@Override
		protected Cursor doInBackground(Object... params) {

			String query = (String) params[0];
			mListener = (AsyncSqlResultCursorListener) params[1];
			mQueryType = (Integer) params[2];
			mResultType = (Integer) params[3];

		    // The cursor is not closed here; the listener receives it and owns it.
		    Cursor c = mDb.rawQuery(query, null);			        
			return c;
		}

	    @Override
	    protected void onPostExecute(Cursor result) {

	    	super.onPostExecute(result);
	    	mListener.onCursorResultReady(result,mQueryType,mResultType);
	    }

	}
	
	
	public void close() {
		mDb.close();
	}

}
