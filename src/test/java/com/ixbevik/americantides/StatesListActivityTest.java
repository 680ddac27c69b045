/*
 * Checks the screen that lists states from the installed tide database. The test waits for a
 * background load to fill the list's adapter, then verifies three states in alphabetical order and
 * the text of one row's layout. It then clicks the first row and inspects the Intent started for
 * the stations list.
 */
package com.ixbevik.americantides;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbevik.domain.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatesListActivityTest {

	@Test
	public void listsStatesSortedByNameAndOpensTheStatesStations() throws Exception {
		TestSupport.installDatabase(RuntimeEnvironment.getApplication());
		StatesListActivity activity = Robolectric.setupActivity(StatesListActivity.class);
		final ListView list = activity.getListView();
		// The adapter is set only after the load finishes, so reading it right after setup could
		// see null; waitFor idles the main looper until it appears.
		TestSupport.waitFor(() -> list.getAdapter() != null);

		assertEquals(3, list.getAdapter().getCount());
		assertEquals("New Jersey", ((State) list.getItemAtPosition(0)).getStateName());
		assertEquals("South Carolina", ((State) list.getItemAtPosition(1)).getStateName());
		assertEquals("Washington", ((State) list.getItemAtPosition(2)).getStateName());
		TextView row = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.stateName);
		assertEquals("Washington", row.getText().toString());

		// A click on position 0 (New Jersey) should start the stations screen with list type 6 and
		// the state code NJ; no row view is passed to the click.
		list.performItemClick(null, 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(StationsListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(6, started.getIntExtra(activity.getString(R.string.stations_list_type_key), 0));
		assertEquals("NJ", started.getStringExtra(activity.getString(R.string.db_state_key)));
	}
}
