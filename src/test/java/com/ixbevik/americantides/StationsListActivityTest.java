/*
 * Drives the stations list screen in each of its list modes against the installed database. open()
 * adds the list type to the caller's extras, launches the activity with them and blocks until both
 * the adapter and the title are filled, since each comes from a background load. names() then
 * reads each row's station as name-and-state text. The tests cover a state's stations with
 * recreation and a click that goes through the access gate, the stations closest to a point,
 * recently viewed IDs from preferences, and a text search.
 */
package com.ixbevik.americantides;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbevik.androidutil.PreferencesUtil;
import com.ixbevik.domain.TideStation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StationsListActivityTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Before
	public void installDatabase() throws Exception {
		TestSupport.installDatabase(mContext);
	}

	/**
	 * Adds the list type key to the given Bundle itself, so each test passes a fresh Bundle
	 * holding only that mode's own extras.
	 */
	private ActivityController<StationsListActivity> open(int listType, Bundle extras) throws Exception {
		extras.putInt(mContext.getString(R.string.stations_list_type_key), listType);
		Intent intent = new Intent(mContext, StationsListActivity.class).putExtras(extras);
		ActivityController<StationsListActivity> controller = Robolectric.buildActivity(StationsListActivity.class, intent).setup();
		waitForList(controller.get());
		return controller;
	}

	/**
	 * Waits on both the adapter and a non-empty title, so that assertions on either never run
	 * before its own load has finished.
	 */
	private static void waitForList(StationsListActivity activity) throws Exception {
		TestSupport.waitFor(() -> activity.getListAdapter() != null && title(activity).length() > 0);
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.stationsListTitlePrompt)).getText().toString();
	}

	private static List<String> names(StationsListActivity activity) {
		List<String> names = new ArrayList<String>();
		ListView list = activity.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((TideStation) list.getItemAtPosition(i)).getNameWithStateAbbrev());
		}
		return names;
	}

	@Test
	public void byStateListsItsStationsUnderItsNameAndPassesTheChoiceUp() throws Exception {
		Bundle extras = new Bundle();
		extras.putString(mContext.getString(R.string.db_state_key), "NJ");
		ActivityController<StationsListActivity> controller = open(6, extras);
		assertEquals("New Jersey Tide Locations", title(controller.get()));
		assertEquals(Arrays.asList("Atlantic City, NJ", "Cape May, NJ"), names(controller.get()));

		// recreate() rebuilds the activity as a configuration change would; the new instance must
		// be waited on again, and it must show the same title and rows from the same state extra.
		controller.recreate();
		StationsListActivity activity = controller.get();
		waitForList(activity);
		assertEquals("New Jersey Tide Locations", title(activity));
		assertEquals(Arrays.asList("Atlantic City, NJ", "Cape May, NJ"), names(activity));

		// Clicking Cape May (position 1) first starts the access verifier for station 5; once the
		// verifier returns OK, the list finishes with that ID as its result.
		activity.getListView().performItemClick(null, 1, 0);
		TestSupport.passVerifier(activity, 5);
		TestSupport.assertResult(activity, Activity.RESULT_OK, 5);
	}

	@Test
	public void closestListsTheNearestStationsFirst() throws Exception {
		Bundle extras = new Bundle();
		extras.putDouble(mContext.getString(R.string.latitude_key), 32.7);
		extras.putDouble(mContext.getString(R.string.longitude_key), -79.93);
		StationsListActivity activity = open(7, extras).get();
		assertEquals(mContext.getString(R.string.closest_stations), title(activity));
		// From a point near Charleston, the two South Carolina stations come first and Cape May
		// third; the list holds 7 entries, and only the first three are checked for order.
		assertEquals(Arrays.asList("Folly Beach, SC", "Charleston, SC", "Cape May, NJ"), names(activity).subList(0, 3));
		assertEquals(7, names(activity).size());
	}

	@Test
	public void recentListsTheRecentlyViewedStations() throws Exception {
		// A bare Activity serves only as the Context for writing the recent IDs into preferences
		// before the list screen opens.
		Activity preferencesOwner = Robolectric.buildActivity(Activity.class).get();
		PreferencesUtil.addRecentlyViewedStationID(preferencesOwner, 7);
		PreferencesUtil.addRecentlyViewedStationID(preferencesOwner, 2);
		// List type 3 needs no extras, because it reads the two stored IDs back from preferences.
		StationsListActivity activity = open(3, new Bundle()).get();
		assertEquals(mContext.getString(R.string.recently_viewed), title(activity));
		assertEquals(Arrays.asList("Folly Beach, SC", "Seattle, WA"), names(activity));
	}

	@Test
	public void searchMatchesStationAndStateNames() throws Exception {
		Bundle extras = new Bundle();
		extras.putString(mContext.getString(R.string.station_search_query_value_key), "jersey");
		// The query "jersey" appears in no station name shown, only in the state name, so both New
		// Jersey stations match through their state.
		StationsListActivity activity = open(4, extras).get();
		assertEquals(mContext.getString(R.string.search_results), title(activity));
		assertEquals(Arrays.asList("Atlantic City, NJ", "Cape May, NJ"), names(activity));
	}
}
