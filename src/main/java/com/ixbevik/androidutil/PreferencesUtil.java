/*
 * Reads and writes app settings in one private SharedPreferences group: the last known map
 * position stored as decimal strings, a per-version EULA acceptance flag, a flag for having viewed
 * a first tide station, and a most-recent-first list of station IDs kept as a comma-delimited
 * string through StringUtil. Every setter saves with commit(), which writes synchronously before
 * returning. The boolean getters test only whether a key is present, not its stored value.
 */
package com.ixbevik.androidutil;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PreferencesUtil {
	private static final String preferencesGroupName = "AMERICANTIDESPREFS";
	private static final String lastKnownLatitudeKey = "LASTKNOWNLATITUDE";
	private static final String lastKnownLongitudeKey = "LASTKNOWNLONGITUDE";
	private static final String acceptedEULAKeyPrefix = "ACCEPTEDEULA";
	private static final String firstTideStationViewedKey = "FIRSTSTATIONVIEWED";
	private static final String recentlyViewedKey = "RECENTLYVIEWEDSTATIONS";
	private static final Integer MAXRECENTLYVIEWEDSTATIONS = 20; 
	
	public static void setLastKnownPoint(Activity a, Double latitude, Double longitude) {
		
		SharedPreferences p = a.getSharedPreferences(PreferencesUtil.preferencesGroupName, 
													 Activity.MODE_PRIVATE);		
		SharedPreferences.Editor prefEditor = p.edit();
		prefEditor.putString(PreferencesUtil.lastKnownLatitudeKey, latitude.toString());
		prefEditor.putString(PreferencesUtil.lastKnownLongitudeKey, longitude.toString());
		prefEditor.commit();
	}
	
	public static LatLngGeoPoint getLastKnownPoint(Activity a) {
		SharedPreferences p = a.getSharedPreferences(PreferencesUtil.preferencesGroupName, 
												     Activity.MODE_PRIVATE);
		
		String latitudeStr = p.getString(PreferencesUtil.lastKnownLatitudeKey,
				 					 	 Double.toString(48.22));
		String longitudeStr = p.getString(PreferencesUtil.lastKnownLongitudeKey,
										   Double.toString(-122.68));
		Double lat = Double.parseDouble(latitudeStr);
		Double lng = Double.parseDouble(longitudeStr);
		LatLngGeoPoint gp = new LatLngGeoPoint(lat, lng);
		
		// The fallback coordinates above are returned when no position is stored; because this
		// compares exact values, a saved point equal to them is also flagged as default.
		if (lat == 48.22 && lng == -122.68) {
            gp.setIsDefault(true);
        }
		
		return gp;
	}
	
	public static void setAcceptedEULA(Activity a) {
		String acceptedEULAKey = PreferencesUtil.getAcceptedEULAKey(a);
		SharedPreferences p = a.getSharedPreferences(PreferencesUtil.preferencesGroupName, 
				 									 Activity.MODE_PRIVATE);		
		SharedPreferences.Editor prefEditor = p.edit();
		prefEditor.putBoolean(acceptedEULAKey, true);
		prefEditor.commit();
	}
	
	public static Boolean getAcceptedEULA(Activity a) {
		String acceptedEULAKey = PreferencesUtil.getAcceptedEULAKey(a);
		SharedPreferences p = a.getSharedPreferences(PreferencesUtil.preferencesGroupName, 
		   											 Activity.MODE_PRIVATE);
		
		if (!p.contains(acceptedEULAKey)) {
			return false;
		}
		return true;
	}
	
	public static void setFirstTideStationViewed(Activity a) {
		SharedPreferences p = a.getSharedPreferences(PreferencesUtil.preferencesGroupName, 
				 									 Activity.MODE_PRIVATE);		
		SharedPreferences.Editor prefEditor = p.edit();
		prefEditor.putBoolean(PreferencesUtil.firstTideStationViewedKey, true);
		prefEditor.commit();

	}

	public static Boolean getFirstTideStationViewed(Activity a) {
		SharedPreferences p = a.getSharedPreferences(PreferencesUtil.preferencesGroupName, 
		 							 				 Activity.MODE_PRIVATE);
		
		if (!p.contains(PreferencesUtil.firstTideStationViewedKey)) {
			return false;
		}
		return true;
	}
	
	// the EULA acceptance key is tied to the app version code
	private static String getAcceptedEULAKey(Activity a) {
		PackageInfo pi = null;
		try {
			pi = a.getPackageManager().getPackageInfo(a.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		// Appending the version code gives each app version its own key, so acceptance recorded
		// under one version code is not found once the version code changes.
		String acceptedEULAKey = PreferencesUtil.acceptedEULAKeyPrefix + pi.versionCode;
		return acceptedEULAKey;
	}

    /**
     * Moves stationID to the front, first removing any earlier occurrence so each ID appears once,
     * then stores the list; [5, 8, 3] with 8 added becomes [8, 5, 3].
     */
    public static void addRecentlyViewedStationID(Activity a, Integer stationID) {
    	List<Integer> stationsList = getRecentlyViewedStationIDs(a);
    	if (stationsList.contains(stationID)) {
    		int itemIndex = stationsList.indexOf(stationID);
    		stationsList.remove(itemIndex);
    	}
    	
    	stationsList.add(0, stationID);
    	
    	//truncate list if exceeding max length
    	if (stationsList.size() > MAXRECENTLYVIEWEDSTATIONS) {
    	    // The list grows by at most one per call, so dropping the last, oldest entry keeps it
    	    // at 20.
    	    stationsList.remove(stationsList.size() - 1);
    	}
    	
    	String stationsListCDL = StringUtil.IntegersListToCDLString(stationsList);
        SharedPreferences p = a.getSharedPreferences(PreferencesUtil.preferencesGroupName, 
                                                     Activity.MODE_PRIVATE);     
        SharedPreferences.Editor prefEditor = p.edit();
        prefEditor.putString(PreferencesUtil.recentlyViewedKey, stationsListCDL);
        prefEditor.commit();    	
    }
    
    public static List<Integer> getRecentlyViewedStationIDs(Activity a) {
        SharedPreferences p = a.getSharedPreferences(PreferencesUtil.preferencesGroupName, 
                                                     Activity.MODE_PRIVATE);     
     
        // A missing key yields the empty string, which StringUtil turns into an empty list.
        String recentStationsCDL = p.getString(PreferencesUtil.recentlyViewedKey, "");

        List<Integer> recentlyViewedStations = StringUtil.CDLStringToIntegersList(recentStationsCDL);
        return recentlyViewedStations;
    }
}
