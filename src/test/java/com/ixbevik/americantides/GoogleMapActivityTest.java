/*
 * Checks the map screen under Robolectric. With the database and Play services installed, it opens
 * on station 5, expects a camera line and seven station labels, and checks that tapping one ends
 * the screen with that station's ID. Without Play services, it expects the check to fail with a
 * toast and the screen to finish cancelled. Both tests build the same intent through openMap.
 */
package com.ixbevik.americantides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbevik.androidutil.PlayServicesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoogleMapActivityTest {

	/**
	 * The application context, used both for string keys and to build the intent.
	 */
	private final Context mContext = RuntimeEnvironment.getApplication();

	private GoogleMapActivity openMap() {
		// Station 5 at 38.9683, -74.96 with zoom 8, using the same extras keys that
		// TideGraphActivity.mapClick fills.
		Intent intent = new Intent(mContext, GoogleMapActivity.class)
				.putExtra(mContext.getString(R.string.station_id_key), 5)
				.putExtra(mContext.getString(R.string.latitude_key), 38.9683)
				.putExtra(mContext.getString(R.string.longitude_key), -74.96)
				.putExtra(mContext.getString(R.string.initial_zoom_key), 8);
		return Robolectric.buildActivity(GoogleMapActivity.class, intent).setup().get();
	}

	@Test
	public void mapShowsEveryStationAndATappedOneGoesThroughTheGate() throws Exception {
		// The database and the Play services package are installed first, so the check passes and
		// the fragment gets a map.
		TestSupport.installDatabase(mContext);
		TestSupport.installPackage("com.google.android.gms");
		assertTrue(PlayServicesUtil.checkPlayServices(mContext, true));

		GoogleMapActivity activity = openMap();
		ATMapFragment fragment = (ATMapFragment) activity.getFragmentManager().findFragmentById(R.id.map);
		ViewGroup map = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
		// the camera line, then a label for each of the seven stations
		TestSupport.waitFor(() -> map.getChildCount() == 8);
		// The camera line shows the intent's position to four decimals, so -74.96 appears as
		// -74.9600.
		assertTrue(((TextView) map.getChildAt(0)).getText().toString().contains("38.9683, -74.9600"));
		TextView atlanticCity = null;
		for (int i = 1; i < map.getChildCount(); i++) {
			TextView label = (TextView) map.getChildAt(i);
			if (label.getText().toString().startsWith("Atlantic City, NJ")) {
				atlanticCity = label;
			}
			// Exactly the labels that end in the snippet 5, the chosen station's ID, must start
			// with Cape May, NJ, so station 5 is Cape May.
			assertEquals(label.getText().toString().startsWith("Cape May, NJ"), label.getText().toString().endsWith("\n5"));
		}

		// Tapping Atlantic City is expected to end the screen, after TestSupport.passVerifier,
		// with RESULT_OK and station ID 4.
		atlanticCity.performClick();
		TestSupport.passVerifier(activity, 4);
		TestSupport.assertResult(activity, Activity.RESULT_OK, 4);
	}

	@Test
	public void withoutPlayServicesThereIsNoMap() throws Exception {
		// No Play services package is installed in this test, so the check fails and shows the
		// no_play_services_error toast.
		assertFalse(PlayServicesUtil.checkPlayServices(mContext, true));
		assertEquals(mContext.getString(R.string.no_play_services_error), ShadowToast.getTextOfLatestToast());

		GoogleMapActivity activity = openMap();
		// The screen still opens, but it must already be finishing with RESULT_CANCELED.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
