/*
 * Loads one TideStation by ID along with the ID of its primary station, returning null when no row
 * matches or the database is absent or closed.
 */
package com.ixbevik.dataservices;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixbevik.data.TideStationSerializer;
import com.ixbevik.domain.TideStation;

public class TideStationDataLoader extends DataLoader<TideStation> {

	/** the database to query */
	private SQLiteDatabase mDb;
	
	/** the query to run */
	private String mQuery = "";
	
	
	/** constructor */
	public TideStationDataLoader(Context context, SQLiteDatabase db, int queryType, Integer stationID) {
		super(context);
		mDb = db;
		
		// compose the query
		
		// Query we use to get a tide station by stationID
		if (queryType == QueryTypeConstants.QUERY_STATION_BY_ID) {

			// Alias a is the requested station and b the row sharing its NOAAPrimaryID with
			// IsPrimary set; b.ID comes back as PrimaryStationID, the column the serializer reads.
			// For example, station 42 whose primary is 7 yields PrimaryStationID 7, and a primary
			// station can pair with itself.
			String topQuery = "SELECT a.*, b.ID as PrimaryStationID FROM TideStations AS a JOIN TideStations AS b ON";
			String matchClause = "(a.NOAAPrimaryID = b.NOAAPrimaryID AND b.IsPrimary <> 0)";
			String seekClause = "WHERE a.ID=" + stationID.toString();	
			
			mQuery = topQuery + " " + matchClause + " " + seekClause + ";";
		}
		
	}
	
	
	@Override
	public TideStation loadInBackground() {
		TideStation results = null;
 	    if (mDb != null && mDb.isOpen()) {  	        
 	    	Cursor c = mDb.rawQuery(mQuery,null);
 	    	results = TideStationSerializer.tideStationFromCursor(c);
			// Needed for an empty result, which tideStationFromCursor leaves open.
			c.close();
	    }
		return results;
	}
	

}
