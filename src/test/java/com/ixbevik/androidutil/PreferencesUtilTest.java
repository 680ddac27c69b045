/*
 * Tests preference helpers against a Robolectric activity. They cover the recently viewed station
 * list, the last known map point with its default flag, and acceptance of the agreement tied to
 * the app's version code.
 */
package com.ixbevik.androidutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilTest {

	private final Activity mActivity = Robolectric.buildActivity(Activity.class).get();

	@Test
	public void recentlyViewedIsNewestFirstWithoutRepeatsAndCappedAtTwenty() {
		// After 21 adds and a re-add of 5, the list is capped at 20, so ID 1 falls off. ID 5 moves
		// to the front and appears once, leaving 5, 21, 20 and so on down to 2.
		for (int id = 1; id <= 21; id++) {
			PreferencesUtil.addRecentlyViewedStationID(mActivity, id);
		}
		PreferencesUtil.addRecentlyViewedStationID(mActivity, 5);
		List<Integer> recent = PreferencesUtil.getRecentlyViewedStationIDs(mActivity);
		assertEquals(20, recent.size());
		assertEquals(Arrays.asList(5, 21, 20), recent.subList(0, 3));
		assertEquals(Integer.valueOf(2), recent.get(19));
		assertEquals(1, recent.stream().filter(id -> id == 5).count());
	}

	@Test
	public void lastKnownPointIsFlaggedDefaultOnlyAtTheDefaultCoordinates() {
		LatLngGeoPoint point = PreferencesUtil.getLastKnownPoint(mActivity);
		assertTrue(point.getIsDefault());
		// With nothing stored, the point 48.22, -122.68 is returned and flagged default.
		assertEquals(48.22f, point.getLatitudeF(), 0f);
		PreferencesUtil.setLastKnownPoint(mActivity, 32.7, -79.9);
		point = PreferencesUtil.getLastKnownPoint(mActivity);
		assertFalse(point.getIsDefault());
		assertEquals(-79.9, point.getLongitude(), 0.0);
		// Storing exactly those default coordinates flags the point default again, so the flag
		// follows the values, not whether anything was stored.
		PreferencesUtil.setLastKnownPoint(mActivity, 48.22, -122.68);
		assertTrue(PreferencesUtil.getLastKnownPoint(mActivity).getIsDefault());
	}

	@Test
	public void acceptedEulaHoldsForItsAppVersionOnly() {
		assertFalse(PreferencesUtil.getAcceptedEULA(mActivity));
		PreferencesUtil.setAcceptedEULA(mActivity);
		assertTrue(PreferencesUtil.getAcceptedEULA(mActivity));
		// Raising the package's version code to 2 makes the earlier acceptance no longer count.
		shadowOf(mActivity.getPackageManager()).getInternalMutablePackageInfo(mActivity.getPackageName()).versionCode = 2;
		assertFalse(PreferencesUtil.getAcceptedEULA(mActivity));
	}
}
