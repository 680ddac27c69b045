package com.ixbevik.dataservices;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixbevik.data.TideDataPointSerializer;
import com.ixbevik.domain.TideDataPoint;
import com.ixbevik.domain.TideStation;

import java.util.List;

public class TideDataPointsDataLoader extends DataLoader<List<TideDataPoint>> {

	/** the database to query */
	private SQLiteDatabase mDb;
	
	/** the query to run */
	private String mQuery = "";
	
	/** the station as a strongly typed object */
	private TideStation mTideStation;
	
	
	/** constructor */
	public TideDataPointsDataLoader(Context context, SQLiteDatabase db, int queryType, TideStation ts, String fromDateString, String untilDateString) {
		super(context);
		mDb = db;
		mTideStation = ts;
		
		// compose the query
		// Note: we always use the primary station, because points for secondary stations are adjusted
		// after retrieval
		if (queryType == QueryTypeConstants.QUERY_TIDE_DATA_POINTS_FOR_DATE_RANGE) {
			// From is inclusive and until is exclusive. Both date strings are inserted as written,
			// so they must already be in the stored PointDateTime form.
			mQuery = "SELECT * FROM TideDataPoints WHERE StationID = " + ts.getPrimaryStationID().toString() 
			   + " AND PointDateTime >= " + fromDateString	
			   + " AND PointDateTime < " + untilDateString
			   + " ORDER BY PointDateTime ASC;";
		}
	}

	@Override
	public List<TideDataPoint> loadInBackground() {
		// Returns null when the database is missing or closed.
		List<TideDataPoint> results = null;
 	    if (mDb != null && mDb.isOpen()) {  	        
 	    	Cursor c = mDb.rawQuery(mQuery,null);
 	    	// The serializer applies the secondary-station offsets using mTideStation, since the
 	    	// rows belong to its primary.
 	    	results = TideDataPointSerializer.TideDataPointsListFromCursor(c, mTideStation);
			c.close();
	    }
		return results;
	}

}
