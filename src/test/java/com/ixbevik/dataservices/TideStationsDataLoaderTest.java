/*
 * Runs the station loader against an installed test database in each of its query modes. The modes
 * are looking up given IDs, searching by text, listing a state, and searching near a point. Each
 * case checks which station IDs come back, in what order, and how the limit trims them.
 */
package com.ixbevik.dataservices;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixbevik.americantides.TestSupport;
import com.ixbevik.domain.TideStation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TideStationsDataLoaderTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	private static List<Integer> ids(List<TideStation> stations) {
		List<Integer> ids = new ArrayList<Integer>();
		for (TideStation s : stations) {
			ids.add(s.getID());
		}
		return ids;
	}

	@Test
	public void queriesJoinThePrimaryAndKeepTheirOrderAndLimit() throws Exception {
		// The database file comes from the test support helper and is opened directly for the
		// loader.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(TestSupport.installDatabase(mContext), null);
		List<Integer> none = new ArrayList<Integer>();

		// IDs 3 and 5 come back as 5 then 3. Each carries its primary's ID: 4 for 5 and 2 for 3.
		List<TideStation> recent = new TideStationsDataLoader(mContext, db, 3, Arrays.asList(3, 5), "", 0, "", 0.0, 0.0).loadInBackground();
		assertEquals(Arrays.asList(5, 3), ids(recent));
		assertEquals(Arrays.asList(4, 2), Arrays.asList(recent.get(0).getPrimaryStationID(), recent.get(1).getPrimaryStationID()));
		// An empty ID list yields an empty result, not an error.
		assertEquals(0, new TideStationsDataLoader(mContext, db, 3, none, "", 0, "", 0.0, 0.0).loadInBackground().size());

		// the abbreviation matches as well as names, and the limit cuts the sorted list
		assertEquals(Arrays.asList(6, 7), ids(new TideStationsDataLoader(mContext, db, 4, none, "sc", 10, "", 0.0, 0.0).loadInBackground()));
		assertEquals(Arrays.asList(6), ids(new TideStationsDataLoader(mContext, db, 4, none, "sc", 1, "", 0.0, 0.0).loadInBackground()));

		// Listing the state WA gives the three stations in the order 3, 1, 2.
		assertEquals(Arrays.asList(3, 1, 2), ids(new TideStationsDataLoader(mContext, db, 6, none, "", 0, "WA", 0.0, 0.0).loadInBackground()));
		// Near 32.66, -79.94 with a limit of 2, station 7 comes before 6 and no others follow.
		assertEquals(Arrays.asList(7, 6), ids(new TideStationsDataLoader(mContext, db, 7, none, "", 2, "", 32.66, -79.94).loadInBackground()));
		assertEquals(Arrays.asList(6), ids(new TideStationsDataLoader(mContext, db, 8, none, "", 5, "", 32.66, -79.94).loadInBackground().subList(0, 1)));
		// With a limit of 5, only four stations come back.
		assertEquals(4, new TideStationsDataLoader(mContext, db, 8, none, "", 5, "", 32.66, -79.94).loadInBackground().size());
		db.close();
	}
}
