/*
 * Integer codes that each data loader's constructor compares against to decide which SQL it
 * builds, plus string keys for loader parameters; the codes 0 to 9 are distinct across all
 * loaders.
 */
package com.ixbevik.dataservices;

public class QueryTypeConstants {

	// used for the state data loader
	public static final int QUERY_ALL_STATES = 0; 
	/**
	 * StateDataLoader builds a query only for this code, and StatesDataLoader only for
	 * QUERY_ALL_STATES.
	 */
	public static final int QUERY_STATES_BY_ABBREV = 1; 

	// used for the tide data loader
	public static final int QUERY_TIDE_DATA_POINTS_FOR_DATE_RANGE = 2; 

	// used for the tide station data loader
	public static final int QUERY_RECENT_STATIONS = 3; 
	/**
	 * Codes 3 to 8 are handled by one if-else chain in TideStationsDataLoader; QUERY_STATION_BY_ID
	 * is handled by TideStationDataLoader.
	 */
	public static final int QUERY_STATIONS_MATCHING_SEARCH_STRING = 4; 
	public static final int QUERY_ALL_ACTIVE_STATIONS = 5; 	
	public static final int QUERY_STATIONS_FOR_STATE = 6; 	
	public static final int QUERY_STATIONS_CLOSEST_TO_POINT = 7;
	public static final int QUERY_PRIMARY_STATIONS_CLOSEST_TO_POINT = 8;
	public static final int QUERY_STATION_BY_ID = 9;
	
	
	// loader parameter keys
	public static String LOADER_STATE_ABBREV_KEY = "loader_state_abbrev";
	/**
	 * These keys are not final, so any assignment to one changes the key for every reader.
	 */
	public static String LOADER_TIDE_STATION_KEY = "loader_tide_station";
	public static String LOADER_FROM_DATE_STR_KEY = "loader_from_date_str";
	public static String LOADER_UNTIL_DATE_STR_KEY = "loader_until_date_str";
	public static String LOADER_STATION_IDS_LIST_KEY = "loader_station_ids_list";
	public static String LOADER_STATION_SEARCH_STRING_KEY = "loader_station_search_string";
	public static String LOADER_STATION_MAX_RESULTS_KEY = "loader_station_max_results";
	public static String LOADER_STATION_STATE_ABBREV_KEY = "loader_station_state_abbrev";
	public static String LOADER_STATION_LATITUDE_KEY = "loader_station_latitude";
	public static String LOADER_STATION_LONGITUDE_KEY = "loader_station_longitude";
	public static String LOADER_TIDE_STATION_ID_KEY = "loader_tide_station_id";
}
