/*
 * Loads lists of TideStations: the constructor picks one of six queries by query type, each
 * joining a station a to the primary station b that shares its NOAAPrimaryID and exposing b.ID as
 * PrimaryStationID. loadInBackground then runs the chosen query with any bound arguments and
 * converts all rows. Unknown codes leave the query empty.
 */
package com.ixbevik.dataservices;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixbevik.androidutil.StringUtil;
import com.ixbevik.data.TideStationSerializer;
import com.ixbevik.domain.TideStation;

import java.util.List;

public class TideStationsDataLoader extends DataLoader<List<TideStation>> {

	/** the database to query */
	private SQLiteDatabase mDb;
	
	/** the query to run */
	private String mQuery = "";
	
	/** the values bound to the query placeholders */
	private String[] mQueryArgs;
	
	
	/** constructor */
	public TideStationsDataLoader(Context context, SQLiteDatabase db, int queryType, List<Integer> stationIDsList, String searchString, Integer maxResults, String stateAbbrev, Double latitude, Double longitude) {
		super(context);
		mDb = db;
		
		// compose the query
		
		// Query we use to get recent stations by id
		if (queryType == QueryTypeConstants.QUERY_RECENT_STATIONS) {
			
			String topQuery = "SELECT a.*, b.ID as PrimaryStationID FROM TideStations AS a JOIN TideStations AS b ON";
			String matchClause = "(a.NOAAPrimaryID = b.NOAAPrimaryID AND b.IsPrimary <> 0)";
			// The ID list is turned into text by StringUtil and placed inside IN (...).
			String seekClause = "WHERE a.ID IN (" + StringUtil.IntegersListToCDLString(stationIDsList) + ")";	
			String orderClause = "ORDER BY a.Name ASC";
			
			mQuery = topQuery + " " + matchClause + " " + seekClause + " " + orderClause + ";";
		}

		// Query we use to get stations that are "like" the passed search string 
		else if (queryType == QueryTypeConstants.QUERY_STATIONS_MATCHING_SEARCH_STRING) {
			
			String coreQuery = "SELECT a.*, b.ID as PrimaryStationID FROM TideStations AS a JOIN TideStations AS b ON (a.NOAAPrimaryID = b.NOAAPrimaryID AND b.IsPrimary <> 0) JOIN States c ON a.State = c.StateAbbrev"; 
			// The one placeholder is used three times, so mQueryArgs below supplies the same
			// pattern three times, in order.
			String similarCriteria = "?";
			String seekClause = "WHERE a.Name LIKE " + similarCriteria + " OR c.StateName LIKE " + similarCriteria + " OR c.StateAbbrev LIKE " + similarCriteria; 
			String orderClause = "ORDER BY a.Name ASC";
			// maxResults must be non-null, since toString is called on it; the two distance
			// queries have the same requirement.
			String topClause = "LIMIT " + maxResults.toString();
			mQuery = coreQuery + " " + seekClause + " " + orderClause + " " + topClause + ";";
			// Wrapping in % matches the term anywhere: "bay" becomes "%bay%", matching a station
			// name, state name or abbreviation containing it. SQLite LIKE ignores ASCII case, and
			// any % or _ the user types acts as a wildcard.
			String likePattern = "%" + searchString + "%";
			mQueryArgs = new String[]{likePattern, likePattern, likePattern};
		}

		// Query we use to get stations for all active states
		else if (queryType == QueryTypeConstants.QUERY_ALL_ACTIVE_STATIONS) {
			
			// There is no WHERE clause, so every station that has a primary partner is returned,
			// ordered by name.
			String topQuery = "SELECT a.*, b.ID as PrimaryStationID FROM TideStations AS a JOIN TideStations AS b ON";
			String matchClause = "(a.NOAAPrimaryID = b.NOAAPrimaryID AND b.IsPrimary <> 0)";
			String orderClause = "ORDER BY a.Name ASC;";	
			
			mQuery = topQuery + " " + matchClause + " " + orderClause;
		}

		
		// Query we use to get stations for a particular state
		else if (queryType == QueryTypeConstants.QUERY_STATIONS_FOR_STATE) {			
			String topQuery = "SELECT a.*, b.ID as PrimaryStationID FROM TideStations AS a JOIN TideStations AS b ON";
			String matchClause = "(a.NOAAPrimaryID = b.NOAAPrimaryID AND b.IsPrimary <> 0)";
			// SQLite column names ignore case, so a.STATE matches the State column the serializer
			// reads.
			String stateClause = "WHERE a.STATE=?";
			String orderClause = "ORDER BY Name ASC;";	
			mQuery = topQuery + " " + matchClause + " " + stateClause + " " + orderClause;
			mQueryArgs = new String[]{String.valueOf(stateAbbrev)};
		}

		// Query we use to get stations that are close the passed location
		else if (queryType == QueryTypeConstants.QUERY_STATIONS_CLOSEST_TO_POINT) {			
			String coreQuery = "SELECT a.*, b.ID as PrimaryStationID FROM TideStations AS a JOIN TideStations AS b ON (a.NOAAPrimaryID = b.NOAAPrimaryID AND b.IsPrimary <> 0)"; 
			// Ranks by squared distance in raw degrees, which needs no square root because only
			// the order matters. For a point at 40.0, -74.0, a station at 41.0, -74.0 scores 1.0
			// and one at 40.5, -74.5 scores 0.5, so the second comes first.
			String orderByTerm = "((" + latitude.toString() + " - a.Latitude) * (" + 
			                             latitude.toString() + " - a.Latitude) + (" +
			                             longitude.toString() + " - a.Longitude) * (" + 
			                             longitude.toString() + " - a.Longitude))";
			String orderClause = "ORDER BY " + orderByTerm;
			String topClause = "LIMIT " + maxResults.toString();
			mQuery = coreQuery + " " + orderClause + " " +  topClause;
		}

		// Query we use to get stations that are close the passed location.
		// Routine uses primary stations only.
		else if (queryType == QueryTypeConstants.QUERY_PRIMARY_STATIONS_CLOSEST_TO_POINT) {			
			String coreQuery = "SELECT a.*, b.ID as PrimaryStationID FROM TideStations AS a JOIN TideStations AS b ON (a.NOAAPrimaryID = b.NOAAPrimaryID AND b.IsPrimary <> 0)"; 
			// Restricting a to primary stations limits both the ranking and the results to
			// primaries.
			String seekClause = "WHERE a.IsPrimary <> 0";
			String orderByTerm = "((" + latitude.toString() + " - a.Latitude) * (" + 
			         latitude.toString() + " - a.Latitude) + (" +
			         longitude.toString() + " - a.Longitude) * (" + 
			         longitude.toString() + " - a.Longitude))";
			String orderClause = "ORDER BY " + orderByTerm;
			String topClause = "LIMIT " + maxResults.toString();
			mQuery = coreQuery + " " + seekClause + " " + orderClause + " " +  topClause;
		}
	}
	
	
	@Override
	public List<TideStation> loadInBackground() {
		List<TideStation> results = null;
 	    if (mDb != null && mDb.isOpen()) {  	        
 	    	// rawQuery accepts the null mQueryArgs left by the branches without placeholders.
 	    	Cursor c = mDb.rawQuery(mQuery,mQueryArgs);
 	    	results = TideStationSerializer.tideStationsListFromCursor(c);
			c.close();
	    }
		return results;
	}
	

}
