/*
 * Shows the stations on a map in two steps. setStation moves the camera and starts a background
 * query of all active stations. The loader's callback then adds one marker per station, titled
 * with its name and carrying its ID as the snippet, and opens the info window of the station given
 * to setStation. The click listener has to be set before setStation, which is where it is handed
 * to the map. The database opened there is shared with the loader and closed in onDestroy.
 */
package com.ixbevik.americantides;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixbevik.androidutil.DbFileUtils;
import com.ixbevik.dataservices.QueryTypeConstants;
import com.ixbevik.dataservices.TideStationsDataLoader;
import com.ixbevik.domain.TideStation;

import java.util.List;

/**
 * Map of all active stations, a marker each, centred on one station whose info window shows.
 */
public class ATMapFragment extends MapFragment {

	/**
	 * Opened in setStation and read by the loader, so it must exist before the loader is created;
	 * onDestroy closes it only if setStation got that far.
	 */
	private SQLiteDatabase mDb;
	/**
	 * Only reaches the map inside setStation, so a listener set after that call is never applied.
	 */
	private GoogleMap.OnMarkerClickListener mMarkerClickListener;
	/**
	 * The ID whose marker gets its info window opened; it is stored before the loader starts
	 * because addStationMarkers compares each station against it.
	 */
	private int mStationID;

	public void setMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	/**
	 * Without a map (no Play services) the screen ends with an error instead.
	 */
	public void setStation(Integer stationID, double latitude, double longitude, int zoom) {
		// A null map leaves the screen through finishWithError, which requires the hosting
		// activity to be a GoogleMapActivity, and nothing is loaded.
		GoogleMap map = getMap();
		if (map == null) {
			((GoogleMapActivity) getActivity()).finishWithError();
			return;
		}
		mStationID = stationID;
		map.setOnMarkerClickListener(mMarkerClickListener);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));

		DbFileUtils dbFileUtils = new DbFileUtils(getActivity());
		mDb = SQLiteDatabase.openOrCreateDatabase(dbFileUtils.getAppDatabasePath(), null);
		// The all-active-stations query runs in the background, and its list arrives in
		// onLoadFinished.
		getLoaderManager().initLoader(QueryTypeConstants.QUERY_ALL_ACTIVE_STATIONS, new Bundle(), new TideStationsDataLoaderCallbacks());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mDb != null) {
			mDb.close();
		}
	}

	/**
	 * If several stations carry the chosen ID, the last one's marker wins; if none does, no info
	 * window opens.
	 */
	private void addStationMarkers(List<TideStation> stations) {
		Marker stationMarker = null;
		for (TideStation station : stations) {
			Marker marker = getMap().addMarker(new MarkerOptions()
					.position(new LatLng(station.getLatitude(), station.getLongitude()))
					.title(station.getNameWithStateAbbrev())
					.snippet(station.getID().toString()));
			// getID is an Integer here, so it is unboxed before being compared with the int field.
			if (station.getID() == mStationID) {
				stationMarker = marker;
			}
		}
		if (stationMarker != null) {
			stationMarker.showInfoWindow();
		}
	}

	private class TideStationsDataLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<TideStation>> {

		@Override
		public Loader<List<TideStation>> onCreateLoader(int queryType, Bundle args) {
			return new TideStationsDataLoader(getActivity(), mDb, queryType, null, null, null, null, null, null);
		}

		@Override
		public void onLoadFinished(Loader<List<TideStation>> loader, List<TideStation> results) {
			// A null result adds no markers, leaving only the camera position set in setStation.
			if (results != null) {
				addStationMarkers(results);
			}
		}

		@Override
		public void onLoaderReset(Loader<List<TideStation>> loader) {
		}
	}
}
