/*
 * Tests the main graph screen end to end. The tests cover the first-start download of the tide
 * database from a local HTTP server with fallback to a second port, and the agreement dialog. They
 * also cover choosing the station from the device location or recent history, day changes by
 * swiping, the navigation buttons with their results, the map button and recreation. The helpers
 * wait for the latest dialog, press one of its buttons and flush the main looper, and wait until
 * the tide points text is filled, which marks that a station's day has loaded.
 */
package com.ixbevik.americantides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbevik.androidutil.DbFileUtils;
import com.ixbevik.androidutil.PreferencesUtil;
import com.ixbevik.dataservices.StatesDataLoader;
import com.ixbevik.dataservices.TideDataPointsDataLoader;
import com.ixbevik.dataservices.TideStationDataLoader;
import com.ixbevik.domain.TideDataPoint;
import com.ixbevik.domain.TideStation;
import com.ixbevik.tidesserver.TideDatabaseServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TideGraphActivityTest {

	private final Context mContext = RuntimeEnvironment.getApplication();
	/**
	 * The path where the app keeps its database; tests check that a download creates it and that a
	 * failed download leaves it absent.
	 */
	private final File mDbFile = new DbFileUtils(mContext).getAppDatabasePath();

	/**
	 * ShadowAlertDialog keeps the most recent dialog shown, so this waits for the first dialog to
	 * appear and returns it.
	 */
	private static AlertDialog waitForDialog() throws Exception {
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) throws Exception {
		dialog.getButton(button).performClick();
		// waitFor with a condition that is already true just idles the main looper once, so the
		// work posted by the click has run before the caller asserts.
		TestSupport.waitFor(() -> true);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Starts the app on an installed database, accepts the agreement and waits for the graph. */
	private ActivityController<TideGraphActivity> startAccepted() throws Exception {
		TestSupport.installDatabase(mContext);
		// The database is already installed, so the agreement dialog comes first; pressing its
		// positive button lets the graph load.
		ActivityController<TideGraphActivity> controller = Robolectric.buildActivity(TideGraphActivity.class).setup();
		click(waitForDialog(), AlertDialog.BUTTON_POSITIVE);
		waitForPoints(controller.get());
		return controller;
	}

	/** A first start with the stand-in server on the given port: the agreement follows the download. */
	private void startServedFrom(int port) throws Exception {
		// The server must be running before the activity starts, because setup starts the
		// download. It is stopped in finally even if no dialog arrives, so a later test can bind
		// the port again.
		HttpServer server = TideDatabaseServer.start(port);
		try {
			Robolectric.setupActivity(TideGraphActivity.class);
			// The server is stopped only after this dialog appears, so the whole download runs
			// while the server is up.
			assertEquals(mContext.getString(R.string.eula_text), shadowOf(waitForDialog()).getMessage());
		} finally {
			server.stop(0);
		}
		assertTrue(mDbFile.exists());
	}

	private static void waitForPoints(final Activity activity) throws Exception {
		TestSupport.waitFor(() -> text(activity, R.id.tidePointsText).length() > 0);
	}

	private static void swipe(Activity activity, float fromX, float toX) {
		// A horizontal drag made of a down event and an up event 10 ms apart at a fixed height;
		// the swipe tests show that right-to-left (300 to 20) moves forward a day and
		// left-to-right moves back.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void firstStartDownloadsTheDatabaseInPlaceOfTheOldOne() throws Exception {
		// An older database file is created in the databases folder so the test can check that the
		// download deletes it.
		File oldDbFile = mContext.getDatabasePath("tides2019.sqlite");
		oldDbFile.getParentFile().mkdirs();
		assertTrue(oldDbFile.createNewFile());
		startServedFrom(TideDatabaseServer.PRIMARY_PORT);
		assertFalse(oldDbFile.exists());

		// what was fetched reads through the app's loaders
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mDbFile, null);
		// The fetched file is opened directly and read through the app's loaders. The test checks
		// three states, Cape May's link to Atlantic City (4) as its primary station, and an equal
		// number of points for the pair over the same range.
		assertEquals(3, new StatesDataLoader(mContext, db, 0).loadInBackground().size());
		TideStation capeMay = new TideStationDataLoader(mContext, db, 9, 5).loadInBackground();
		TideStation atlanticCity = new TideStationDataLoader(mContext, db, 9, 4).loadInBackground();
		assertEquals(Integer.valueOf(4), capeMay.getPrimaryStationID());
		List<TideDataPoint> primary = new TideDataPointsDataLoader(mContext, db, 2, atlanticCity, "2007010000", "2007020000").loadInBackground();
		List<TideDataPoint> secondary = new TideDataPointsDataLoader(mContext, db, 2, capeMay, "2007010000", "2007020000").loadInBackground();
		db.close();
		assertEquals(primary.size(), secondary.size());
		// Index 0 or 1 picks a high in the primary list, depending on whether its first point is a
		// high or a low; the same index in the secondary list is the shifted counterpart.
		TideDataPoint high = primary.get(primary.get(0).getIsHigh() ? 0 : 1);
		TideDataPoint shiftedHigh = secondary.get(primary.get(0).getIsHigh() ? 0 : 1);
		// Times are compared in whole minutes, and the secondary high comes 25 minutes earlier: a
		// primary high at minute 600 maps to minute 575.
		assertEquals(high.getPointDateTime().getTime() / 60000 - 25, shiftedHigh.getPointDateTime().getTime() / 60000);
		// Heights are scaled and offset: a 4.0 ft primary high becomes 4.0 × 1.15 + 0.1 = 4.7 ft,
		// compared within 0.001.
		assertEquals(high.getFeet() * 1.15f + 0.1f, shiftedHigh.getFeet(), 0.001f);
	}

	@Test
	public void downloadFallsBackToTheSecondaryUrl() throws Exception {
		// A server listens only on the second port, so the first start gets the database only by
		// trying the second URL.
		startServedFrom(TideDatabaseServer.SECONDARY_PORT);
	}

	@Test
	public void failedDownloadShowsAnErrorWhoseOkEndsTheApp() throws Exception {
		// No database is installed and no server runs, so the download fails and the error dialog
		// appears instead of the agreement.
		TideGraphActivity activity = Robolectric.setupActivity(TideGraphActivity.class);
		AlertDialog dialog = waitForDialog();
		assertEquals(mContext.getString(R.string.database_download_error), shadowOf(dialog).getMessage());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// The failed download leaves no database file behind.
		assertFalse(mDbFile.exists());
	}

	@Test
	public void decliningTheAgreementEndsTheApp() throws Exception {
		TestSupport.installDatabase(mContext);
		TideGraphActivity activity = Robolectric.setupActivity(TideGraphActivity.class);
		click(waitForDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		// Declining finishes the activity and records no acceptance in preferences.
		assertFalse(PreferencesUtil.getAcceptedEULA(activity));
	}

	@Test
	public void acceptedStartShowsTheFreeStationClosestToTheDeviceAndAnExistingDatabaseIsKept() throws Exception {
		// the device was last near Charleston
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(32.7);
		location.setLongitude(-79.9);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The location permission is granted and the GPS provider is enabled with a last known fix
		// near Charleston, so the app can choose the closest free station from it.
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

		// no server runs: the installed database must not be fetched again
		TideGraphActivity activity = startAccepted().get();
		assertEquals("Charleston, SC", text(activity, R.id.stationNameText));
		assertEquals("Thu Dec 31, 2020", text(activity, R.id.dateText));
		String[] points = text(activity, R.id.tidePointsText).split("\n");
		// A day here has three to five high and low lines; each assertion's message is the text
		// being checked, so a failure shows it.
		assertTrue(Arrays.toString(points), points.length >= 3 && points.length <= 5);
		// Each line reads like "High 3:15am 5.2 ft": high or low, a one- or two-digit hour with am
		// or pm, then a height that may be negative or decimal.
		assertTrue(points[0], points[0].matches("(High|Low) \\d{1,2}:\\d\\d[ap]m -?\\d+(\\.\\d+)? ft"));
		// The graph view's drawable is set apart from the points text, so it gets a wait of its
		// own.
		TestSupport.waitFor(() -> ((TideGraphCustomView) activity.findViewById(R.id.tideGraphView)).getDrawable() != null);
		// Showing the station records its ID, 6, as the only recent entry, and stores the device
		// location as the last known point.
		assertEquals(Arrays.asList(6), PreferencesUtil.getRecentlyViewedStationIDs(activity));
		assertEquals(32.7, PreferencesUtil.getLastKnownPoint(activity).getLatitude(), 0.0001);

		// a second start goes straight to the newest recently viewed station
		TideGraphActivity again = Robolectric.setupActivity(TideGraphActivity.class);
		// No dialog is clicked here, because the agreement accepted above still holds.
		waitForPoints(again);
		assertEquals("Charleston, SC", text(again, R.id.stationNameText));
	}

	@Test
	public void swipesChangeTheDayWithinTheYear() throws Exception {
		TideGraphActivity activity = startAccepted().get();
		// The first day's points text is kept to recognize when that day is shown again.
		String lastDayPoints = text(activity, R.id.tidePointsText);

		// A forward swipe from the first shown day leaves the date unchanged, because the day is
		// kept within the year.
		swipe(activity, 300, 20);
		waitForPoints(activity);
		assertEquals("Thu Dec 31, 2020", text(activity, R.id.dateText));

		swipe(activity, 20, 300);
		// The move back a day is detected by a change in the points text; the date then shows the
		// previous day.
		TestSupport.waitFor(() -> !text(activity, R.id.tidePointsText).equals(lastDayPoints));
		assertEquals("Wed Dec 30, 2020", text(activity, R.id.dateText));

		swipe(activity, 300, 20);
		// Swiping forward again shows exactly the first day's points once more.
		TestSupport.waitFor(() -> text(activity, R.id.tidePointsText).equals(lastDayPoints));
		assertEquals("Thu Dec 31, 2020", text(activity, R.id.dateText));
	}

	@Test
	public void navigationStartsEachListAndShowsTheStationThatComesBack() throws Exception {
		TideGraphActivity activity = startAccepted().get();
		String name = text(activity, R.id.stationNameText);

		// getNextStartedActivity consumes the Intent it returns, so each click is checked before
		// the next button is pressed.
		activity.findViewById(R.id.statesButton).performClick();
		Intent states = shadowOf(activity).getNextStartedActivity();
		assertEquals(StatesListActivity.class.getName(), states.getComponent().getClassName());

		activity.findViewById(R.id.closestButton).performClick();
		Intent closest = shadowOf(activity).getNextStartedActivity();
		assertEquals(7, closest.getIntExtra(activity.getString(R.string.stations_list_type_key), 0));
		// With no device location, the closest list gets the default point 48.22, -122.68, the
		// same point PreferencesUtil flags as default.
		assertEquals(48.22, closest.getDoubleExtra(activity.getString(R.string.latitude_key), 0), 0.0001);
		assertEquals(-122.68, closest.getDoubleExtra(activity.getString(R.string.longitude_key), 0), 0.0001);

		activity.findViewById(R.id.recentButton).performClick();
		Intent recent = shadowOf(activity).getNextStartedActivity();
		assertEquals(3, recent.getIntExtra(activity.getString(R.string.stations_list_type_key), 0));

		((EditText) activity.findViewById(R.id.searchText)).setText("folly");
		activity.findViewById(R.id.searchButton).performClick();
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(4, search.getIntExtra(activity.getString(R.string.stations_list_type_key), 0));
		assertEquals("folly", search.getStringExtra(activity.getString(R.string.station_search_query_value_key)));

		// a cancel changes nothing; a station ID that comes back is shown
		shadowOf(activity).receiveResult(search, Activity.RESULT_CANCELED, new Intent());
		TestSupport.waitFor(() -> true);
		assertEquals(name, text(activity, R.id.stationNameText));
		shadowOf(activity).receiveResult(search, Activity.RESULT_OK,
				new Intent().putExtra(activity.getString(R.string.db_tide_station_id_key), 7));
		TestSupport.waitFor(() -> text(activity, R.id.stationNameText).equals("Folly Beach, SC"));
		assertEquals(Integer.valueOf(7), PreferencesUtil.getRecentlyViewedStationIDs(activity).get(0));
	}

	@Test
	public void mapOpensOnTheShownStationOnlyWithPlayServices() throws Exception {
		TideGraphActivity activity = startAccepted().get();

		activity.findViewById(R.id.mapButton).performClick();
		// Without the Play services package, no Intent is started and a toast explains why; after
		// the package is installed, the button starts the map.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.no_play_services_error), ShadowToast.getTextOfLatestToast());

		TestSupport.installPackage("com.google.android.gms");
		activity.findViewById(R.id.mapButton).performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoogleMapActivity.class.getName(), map.getComponent().getClassName());
		// The map Intent carries the shown station, ID 1 at latitude 48.1117, and an initial zoom
		// of 8.
		assertEquals(1, map.getIntExtra(activity.getString(R.string.station_id_key), 0));
		assertEquals(48.1117, map.getDoubleExtra(activity.getString(R.string.latitude_key), 0), 0.0001);
		assertEquals(8, map.getIntExtra(activity.getString(R.string.initial_zoom_key), 0));
	}

	@Test
	public void rotationKeepsTheStationAndDay() throws Exception {
		ActivityController<TideGraphActivity> controller = startAccepted();
		// The day is moved back and station 3 is chosen through the recent list's result before
		// recreating, so both values differ from a fresh start and the test shows they survive.
		swipe(controller.get(), 20, 300);
		TestSupport.waitFor(() -> text(controller.get(), R.id.dateText).equals("Wed Dec 30, 2020"));
		controller.get().findViewById(R.id.recentButton).performClick();
		shadowOf(controller.get()).receiveResult(shadowOf(controller.get()).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra(controller.get().getString(R.string.db_tide_station_id_key), 3));
		TestSupport.waitFor(() -> text(controller.get(), R.id.stationNameText).equals("Edmonds, WA"));

		// recreate() replaces the activity as a rotation would; the new instance must load again
		// and keep the chosen station and day.
		controller.recreate();
		TideGraphActivity rotated = controller.get();
		waitForPoints(rotated);
		assertEquals("Edmonds, WA", text(rotated, R.id.stationNameText));
		assertEquals("Wed Dec 30, 2020", text(rotated, R.id.dateText));
	}
}
