/*
 * Runs a chain of steps. onCreate either downloads the database in a background task or goes
 * straight to the agreement. Acceptance opens the database and picks a station, and each loader
 * callback starts the next load: first the station, then its state and its tide points, until the
 * points are bound to the graph and the text. The current station ID and day are the shared state:
 * rotation saves and restores them, swipes move the day within the data year, and the list and map
 * screens return a new station ID through onActivityResult. Every loader reads through one
 * database handle, opened before any loader starts and closed, with the loaders destroyed, in
 * onDestroy.
 */
package com.ixbevik.americantides;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbevik.androidutil.DateUtil;
import com.ixbevik.androidutil.DbFileUtils;
import com.ixbevik.androidutil.LatLngGeoPoint;
import com.ixbevik.androidutil.NumberUtil;
import com.ixbevik.androidutil.PlayServicesUtil;
import com.ixbevik.androidutil.PreferencesUtil;
import com.ixbevik.androidutil.TideDataPointsUtil;
import com.ixbevik.dataservices.QueryTypeConstants;
import com.ixbevik.dataservices.StateDataLoader;
import com.ixbevik.dataservices.TideDataPointsDataLoader;
import com.ixbevik.dataservices.TideStationDataLoader;
import com.ixbevik.dataservices.TideStationsDataLoader;
import com.ixbevik.domain.State;
import com.ixbevik.domain.TideDataPoint;
import com.ixbevik.domain.TideStation;
import com.ixbevik.gestures.ISwipeGestureListener;
import com.ixbevik.gestures.SwipeGestureDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

/**
 * The app's start and main screen. On first start it downloads the tide database and asks for
 * the licence agreement; then it shows one station's tide graph with the highs and lows of one
 * day of the data year, which swipes change.
 */
public class TideGraphActivity extends Activity implements ISwipeGestureListener {

	/**
	 * Bundle keys for the station ID and the day, written in onSaveInstanceState and read back in
	 * onCreate.
	 */
	private static final String INSTANCE_STATE_STATION_ID_KEY = "CURRENT_STATION_ID_INT_KEY";
	private static final String INSTANCE_STATE_DATE_KEY = "CURRENT_DATE_STR_KEY";

	/**
	 * Null until openDatabaseAndShowStation runs, which happens only after the download and the
	 * agreement. Every loader is created after that point, so each one gets the open handle.
	 */
	private SQLiteDatabase mDb;
	/**
	 * Holds the most recently shown dialog, so onDestroy can dismiss it; each showDialog call
	 * replaces it.
	 */
	private AlertDialog mAlertDialog;
	private SwipeGestureDetector mSwipeGestureDetector;

	/**
	 * 0 means no station has been chosen; only IDs above 0 are treated as stations when deciding
	 * what to show.
	 */
	private int mCurrentStationID = 0;
	/**
	 * Null until the station loader delivers; mapClick does nothing while it is null, and
	 * loadTidePoints passes it to the points query.
	 */
	private TideStation mCurrentTideStation = null;
	/**
	 * Stays null if the state query has not returned or finds nothing; mapClick then uses zoom 0.
	 */
	private State mCurrentState = null;
	/**
	 * Always at midnight and kept within the data year by DateUtil, both in onCreate and in
	 * changeDay.
	 */
	private Calendar mCurrentDate;
	/**
	 * The window of the last loadTidePoints call; bindTidePointsData reads the pair again when the
	 * points arrive, to tell the graph which days it spans.
	 */
	private Calendar mFromDate;
	private Calendar mUntilDate;

	private TextView mStationNameText;
	private TextView mDateText;
	private TideGraphCustomView mTideGraphView;
	private TextView mTidePointsText;
	private EditText mSearchText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tide_graph);

		mStationNameText = (TextView) findViewById(R.id.stationNameText);
		mDateText = (TextView) findViewById(R.id.dateText);
		mTideGraphView = (TideGraphCustomView) findViewById(R.id.tideGraphView);
		mTidePointsText = (TextView) findViewById(R.id.tidePointsText);
		mSearchText = (EditText) findViewById(R.id.searchText);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// This activity is the listener for the swipes the detector reports; dispatchTouchEvent
		// feeds it every touch.
		mSwipeGestureDetector = new SwipeGestureDetector(this, metrics.widthPixels, metrics.heightPixels);

		// today at midnight, unless a rotation hands back the station and day shown
		mCurrentDate = midnightOf(Calendar.getInstance());
		if (savedInstanceState != null) {
			mCurrentStationID = savedInstanceState.getInt(INSTANCE_STATE_STATION_ID_KEY);
			// The string is the one written by calendarDateToString in onSaveInstanceState. It is
			// cut to midnight again, in the same way as the default.
			mCurrentDate = midnightOf(DateUtil.getCalendarDateFromString(savedInstanceState.getString(INSTANCE_STATE_DATE_KEY)));
		}
		// Applied to both today and a restored day, so a date outside the year in R.string.year
		// never reaches a query.
		mCurrentDate = DateUtil.limitCalendarDateToYear(getDataYear(), mCurrentDate);

		DbFileUtils dbFileUtils = new DbFileUtils(this);
		// An existing database skips the download and goes straight to the agreement. Otherwise,
		// old files are removed first, then the primary URL and the backup URL are tried in that
		// order.
		if (dbFileUtils.databaseExists()) {
			askForEULA();
		} else {
			dbFileUtils.removeOldDatabaseFiles();
			new DatabaseDownloadTask().execute(dbFileUtils.getAppDatabaseSourceUrl(), dbFileUtils.getBackupAppDatabaseSourceUrl());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(INSTANCE_STATE_STATION_ID_KEY, mCurrentStationID);
		outState.putString(INSTANCE_STATE_DATE_KEY, DateUtil.calendarDateToString(mCurrentDate));
	}

	@Override
	public void onDestroy() {
		// The loaders query through mDb, so they go with it rather than outliving this activity.
		LoaderManager loaderManager = getLoaderManager();
		loaderManager.destroyLoader(QueryTypeConstants.QUERY_STATES_BY_ABBREV);
		loaderManager.destroyLoader(QueryTypeConstants.QUERY_TIDE_DATA_POINTS_FOR_DATE_RANGE);
		loaderManager.destroyLoader(QueryTypeConstants.QUERY_PRIMARY_STATIONS_CLOSEST_TO_POINT);
		loaderManager.destroyLoader(QueryTypeConstants.QUERY_STATION_BY_ID);
		// Dismissed before the activity goes, so the dialog's window does not outlive it.
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
		}
		// Still null if the activity ends during the download or at the agreement.
		if (mDb != null) {
			mDb.close();
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector sees every touch before the views do, and the event still goes to super so
		// the buttons and the search field keep working.
		mSwipeGestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	private int getDataYear() {
		// A value in R.string.year that is not a number makes parseInt throw
		// NumberFormatException, and the year is read again on each day change.
		return Integer.parseInt(getString(R.string.year));
	}

	private static Calendar midnightOf(Calendar c) {
		// Keeps only the year, month and day, so two calendars for the same day compare equal no
		// matter what time they held.
		return DateUtil.getCalendarForDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	private void showDialog(int titleID, int messageID, int positiveTextID, DialogInterface.OnClickListener positiveListener,
			int negativeTextID, DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the back key cannot dismiss the dialog; the user has to pick a
		// button.
		builder.setTitle(titleID).setMessage(messageID).setCancelable(false);
		builder.setPositiveButton(positiveTextID, positiveListener);
		// With a null listener there is no second button, and negativeTextID is ignored; the
		// download error dialog passes 0 for it.
		if (negativeListener != null) {
			builder.setNegativeButton(negativeTextID, negativeListener);
		}
		mAlertDialog = builder.create();
		mAlertDialog.show();
	}

	private void showDownloadErrorDialog() {
		showDialog(R.string.database_download_error_title, R.string.database_download_error, R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// After a failed download, the only way out is to close the screen;
						// nothing retries.
						finish();
					}
				}, 0, null);
	}

	/**
	 * The agreement is asked for once per app version; declining ends the app.
	 */
	private void askForEULA() {
		// Already accepted, so the database opens at once without a dialog.
		if (PreferencesUtil.getAcceptedEULA(this)) {
			openDatabaseAndShowStation();
			return;
		}
		showDialog(R.string.eula_title, R.string.eula_text, R.string.eula_accept,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The acceptance is stored before the database opens, so the next start
						// skips the dialog.
						PreferencesUtil.setAcceptedEULA(TideGraphActivity.this);
						openDatabaseAndShowStation();
					}
				}, R.string.eula_decline,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});
	}

	/**
	 * Shows the station kept over a rotation, else the newest recently viewed one, else the free
	 * station closest to the last known point.
	 */
	private void openDatabaseAndShowStation() {
		DbFileUtils dbFileUtils = new DbFileUtils(this);
		mDb = SQLiteDatabase.openOrCreateDatabase(dbFileUtils.getAppDatabasePath(), null);
		// Runs before any station is chosen, because the closest-station query reads the point
		// stored here.
		storeLastKnownLocation();

		List<Integer> recentStationIDs = PreferencesUtil.getRecentlyViewedStationIDs(this);
		if (mCurrentStationID > 0) {
			showStation(mCurrentStationID);
		} else if (recentStationIDs.size() > 0) {
			showStation(recentStationIDs.get(0));
		} else {
			// Only reached on a first run with no rotation and no recent stations; the callbacks
			// then show the first station returned.
			startLoader(QueryTypeConstants.QUERY_PRIMARY_STATIONS_CLOSEST_TO_POINT, new Bundle(), new ClosestFreeStationLoaderCallbacks());
		}
	}

	private void storeLastKnownLocation() {
		// Either permission is enough; without both, nothing is stored and the previously saved
		// point stays in use.
		if (checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Only enabled providers are asked, in the manager's order, and the first one with a known
		// location wins.
		for (String provider : locationManager.getProviders(true)) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				PreferencesUtil.setLastKnownPoint(this, location.getLatitude(), location.getLongitude());
				return;
			}
		}
	}

	/**
	 * An existing loader is restarted so that it queries with the new arguments.
	 */
	private <T> void startLoader(int id, Bundle args, LoaderManager.LoaderCallbacks<T> callbacks) {
		// initLoader on an existing ID would keep the old arguments, and DataLoader would hand
		// back its kept result, so a second station or day would show the first one's data.
		LoaderManager loaderManager = getLoaderManager();
		if (loaderManager.getLoader(id) != null) {
			loaderManager.restartLoader(id, args, callbacks);
		} else {
			loaderManager.initLoader(id, args, callbacks);
		}
	}

	private void showStation(int stationID) {
		// Set before the query returns, so a rotation during the load still restores this station.
		mCurrentStationID = stationID;
		Bundle args = new Bundle();
		args.putInt(QueryTypeConstants.LOADER_TIDE_STATION_ID_KEY, stationID);
		startLoader(QueryTypeConstants.QUERY_STATION_BY_ID, args, new TideStationLoaderCallbacks());
	}

	private void bindStationData(TideStation station) {
		// Must be set before loadTidePoints, which puts this station into the points query's
		// arguments.
		mCurrentTideStation = station;
		// Recording the station here means only stations that actually loaded enter the recent
		// list.
		PreferencesUtil.addRecentlyViewedStationID(this, station.getID());
		mStationNameText.setText(station.getNameWithStateAbbrev());
		mSwipeGestureDetector.setIsActive(true);

		// the station's state gives the map its initial zoom
		Bundle args = new Bundle();
		args.putString(QueryTypeConstants.LOADER_STATE_ABBREV_KEY, station.getState());
		// Runs alongside the points load, and its result is only read later, by mapClick.
		startLoader(QueryTypeConstants.QUERY_STATES_BY_ABBREV, args, new StateLoaderCallbacks());

		loadTidePoints();
	}

	/**
	 * Loads the day before through the end of the day after, the three days the graph draws.
	 */
	private void loadTidePoints() {
		mDateText.setText(DateUtil.dateDisplayString(mCurrentDate));
		mFromDate = (Calendar) mCurrentDate.clone();
		// For a current day of 10 March, the query runs from 9 March to 12 March at midnight,
		// which covers the three full days 9, 10 and 11.
		mFromDate.add(Calendar.DAY_OF_MONTH, -1);
		mUntilDate = (Calendar) mCurrentDate.clone();
		mUntilDate.add(Calendar.DAY_OF_MONTH, 2);

		Bundle args = new Bundle();
		args.putParcelable(QueryTypeConstants.LOADER_TIDE_STATION_KEY, mCurrentTideStation);
		// The dates travel as strings of DateUtil's database integer form, and the loader receives
		// them unchanged.
		args.putString(QueryTypeConstants.LOADER_FROM_DATE_STR_KEY, DateUtil.dateDBIntegerFromDate(mFromDate).toString());
		args.putString(QueryTypeConstants.LOADER_UNTIL_DATE_STR_KEY, DateUtil.dateDBIntegerFromDate(mUntilDate).toString());
		startLoader(QueryTypeConstants.QUERY_TIDE_DATA_POINTS_FOR_DATE_RANGE, args, new TideDataPointsLoaderCallbacks());
	}

	private void bindTidePointsData(List<TideDataPoint> points) {
		mTideGraphView.setTidePointsAndDates(points, mFromDate, mUntilDate);
		// The bitmap is generated at the view's current size, straight after the points are set.
		mTideGraphView.generateAndSetBitmap(mTideGraphView.getWidth(), mTideGraphView.getHeight());

		String pointsText = "";
		// The graph gets all three days, but the text lists only the current day's highs and lows;
		// each line holds the high or low word, the time and the feet, in the order of
		// tide_point_format.
		for (TideDataPoint point : TideDataPointsUtil.filterPointsForDate(points, mCurrentDate)) {
			String highOrLow = getString(point.getIsHigh() ? R.string.high_tide : R.string.low_tide);
			pointsText += String.format(getString(R.string.tide_point_format), highOrLow,
					DateUtil.timeString(point.getPointDateTime(), false), NumberUtil.fiveDigitDecimalString(point.getFeet())) + "\n";
		}
		// trim drops the last newline, and a day without points leaves the text empty.
		mTidePointsText.setText(pointsText.trim());
	}

	private void changeDay(int numberOfDays) {
		Calendar newDate = (Calendar) mCurrentDate.clone();
		newDate.add(Calendar.DAY_OF_MONTH, numberOfDays);
		// A step past the data year is pulled back into it by DateUtil, so the same day may simply
		// load again.
		mCurrentDate = DateUtil.limitCalendarDateToYear(getDataYear(), newDate);
		loadTidePoints();
	}

	@Override
	public void onRightToLeftSwipeGestureDetected(MotionEvent event) {
		// Right-to-left shows the next day and left-to-right the previous one; vertical swipes are
		// ignored.
		changeDay(1);
	}

	@Override
	public void onLeftToRightSwipeGestureDetected(MotionEvent event) {
		changeDay(-1);
	}

	@Override
	public void onTopToBottomSwipeGestureDetected(MotionEvent event) {
	}

	@Override
	public void onBottomToTopSwipeGestureDetected(MotionEvent event) {
	}

	public void statesClick(View view) {
		// Every screen is started with request code 0, and onActivityResult does not check the
		// code, only the result and the station ID.
		startActivityForResult(new Intent(this, StatesListActivity.class), 0);
	}

	public void closestClick(View view) {
		// Uses the point stored by storeLastKnownLocation, not a fresh location reading.
		LatLngGeoPoint point = PreferencesUtil.getLastKnownPoint(this);
		Bundle bundle = new Bundle();
		bundle.putDouble(getString(R.string.latitude_key), point.getLatitude());
		bundle.putDouble(getString(R.string.longitude_key), point.getLongitude());
		startStationsList(QueryTypeConstants.QUERY_STATIONS_CLOSEST_TO_POINT, bundle);
	}

	public void recentClick(View view) {
		startStationsList(QueryTypeConstants.QUERY_RECENT_STATIONS, new Bundle());
	}

	public void searchClick(View view) {
		Bundle bundle = new Bundle();
		// The search text is passed exactly as typed, including an empty string.
		bundle.putString(getString(R.string.station_search_query_value_key), mSearchText.getText().toString());
		startStationsList(QueryTypeConstants.QUERY_STATIONS_MATCHING_SEARCH_STRING, bundle);
	}

	private void startStationsList(int stationsListType, Bundle bundle) {
		// The list type goes into the same bundle as the query's own values, so
		// StationsListActivity receives both in its extras.
		bundle.putInt(getString(R.string.stations_list_type_key), stationsListType);
		Intent newIntent = new Intent(this, StationsListActivity.class);
		newIntent.putExtras(bundle);
		startActivityForResult(newIntent, 0);
	}

	public void mapClick(View view) {
		// Does nothing without Play services or before a station has loaded; the check is given
		// true as its second argument.
		if (!PlayServicesUtil.checkPlayServices(this, true) || mCurrentTideStation == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt(getString(R.string.station_id_key), mCurrentTideStation.getID());
		bundle.putDouble(getString(R.string.latitude_key), mCurrentTideStation.getLatitude());
		bundle.putDouble(getString(R.string.longitude_key), mCurrentTideStation.getLongitude());
		// Zoom 0 when the station's state has not loaded or was not found.
		bundle.putInt(getString(R.string.initial_zoom_key), (mCurrentState != null) ? mCurrentState.getMapInitialZoom() : 0);
		Intent newIntent = new Intent(this, GoogleMapActivity.class);
		newIntent.putExtras(bundle);
		startActivityForResult(newIntent, 0);
	}

	/**
	 * Each screen started from here answers RESULT_OK with the chosen station's ID; anything else
	 * leaves the screen as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			// A missing extra gives 0, which is not above 0, so the screen stays as it was.
			int stationID = data.getIntExtra(getString(R.string.db_tide_station_id_key), 0);
			if (stationID > 0) {
				showStation(stationID);
			}
		}
	}

	//////////////////////////////////////////////////////////////////

	/**
	 * Fetches the database from the first URL that answers, through a temporary file so that a
	 * broken download never stands as the database.
	 */
	private class DatabaseDownloadTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... sourceUrls) {
			// The download goes into a file next to the database, so the database path only ever
			// holds a file that was renamed there whole.
			File dbFile = new DbFileUtils(TideGraphActivity.this).getAppDatabasePath();
			File downloadFile = new File(dbFile.getPath() + ".download");
			// Creates the database directory, so FileOutputStream can create the temporary file
			// inside it.
			dbFile.getParentFile().mkdirs();
			// An IOException deletes the partial file and moves on to the next URL, and so does a
			// failed rename. If every URL fails, the result is false.
			for (String sourceUrl : sourceUrls) {
				try {
					download(sourceUrl, downloadFile);
					if (downloadFile.renameTo(dbFile)) {
						return true;
					}
				} catch (IOException e) {
					downloadFile.delete();
				}
			}
			return false;
		}

		private void download(String sourceUrl, File targetFile) throws IOException {
			HttpURLConnection connection = (HttpURLConnection) new URL(sourceUrl).openConnection();
			try {
				// Any response other than 200 counts as a failure and goes the same way as a
				// network error: the file is deleted and the next URL is tried.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + connection.getResponseCode() + " from " + sourceUrl);
				}
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(targetFile);
				try {
					// Copies in 64 KiB chunks until read reports the end. The output is closed
					// before the input, and the connection is released last, even on error.
					byte[] buffer = new byte[65536];
					int count;
					while ((count = in.read(buffer)) > 0) {
						out.write(buffer, 0, count);
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		}

		@Override
		protected void onPostExecute(Boolean downloaded) {
			// Returns early if the activity was destroyed during the download, because no dialog
			// can be shown for it any more.
			if (isDestroyed()) {
				return;
			}
			if (downloaded) {
				askForEULA();
			} else {
				showDownloadErrorDialog();
			}
		}
	}

	private class ClosestFreeStationLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<TideStation>> {

		@Override
		public Loader<List<TideStation>> onCreateLoader(int queryType, Bundle args) {
			// Reads the point saved by storeLastKnownLocation just before this loader started.
			LatLngGeoPoint point = PreferencesUtil.getLastKnownPoint(TideGraphActivity.this);
			return new TideStationsDataLoader(TideGraphActivity.this, mDb, queryType, null, null, 1, null,
					point.getLatitude(), point.getLongitude());
		}

		@Override
		public void onLoadFinished(Loader<List<TideStation>> loader, List<TideStation> results) {
			// A null or empty result leaves the screen without a station.
			if (results != null && results.size() > 0) {
				showStation(results.get(0).getID());
			}
		}

		@Override
		public void onLoaderReset(Loader<List<TideStation>> loader) {
		}
	}

	private class TideStationLoaderCallbacks implements LoaderManager.LoaderCallbacks<TideStation> {

		@Override
		public Loader<TideStation> onCreateLoader(int queryType, Bundle args) {
			// The ID put into the arguments by showStation.
			int stationID = args.getInt(QueryTypeConstants.LOADER_TIDE_STATION_ID_KEY);
			return new TideStationDataLoader(TideGraphActivity.this, mDb, queryType, stationID);
		}

		@Override
		public void onLoadFinished(Loader<TideStation> loader, TideStation result) {
			// A null result leaves the screen as it was, with the previous station still shown.
			if (result != null) {
				bindStationData(result);
			}
		}

		@Override
		public void onLoaderReset(Loader<TideStation> loader) {
		}
	}

	private class StateLoaderCallbacks implements LoaderManager.LoaderCallbacks<State> {

		@Override
		public Loader<State> onCreateLoader(int queryType, Bundle args) {
			String stateAbbrev = args.getString(QueryTypeConstants.LOADER_STATE_ABBREV_KEY);
			return new StateDataLoader(TideGraphActivity.this, mDb, queryType, stateAbbrev);
		}

		@Override
		public void onLoadFinished(Loader<State> loader, State result) {
			// Stored even when null, which makes mapClick fall back to zoom 0.
			mCurrentState = result;
		}

		@Override
		public void onLoaderReset(Loader<State> loader) {
		}
	}

	private class TideDataPointsLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<TideDataPoint>> {

		@Override
		public Loader<List<TideDataPoint>> onCreateLoader(int queryType, Bundle args) {
			// The same station and date strings that loadTidePoints put into the arguments.
			TideStation station = args.getParcelable(QueryTypeConstants.LOADER_TIDE_STATION_KEY);
			String fromDateString = args.getString(QueryTypeConstants.LOADER_FROM_DATE_STR_KEY);
			String untilDateString = args.getString(QueryTypeConstants.LOADER_UNTIL_DATE_STR_KEY);
			return new TideDataPointsDataLoader(TideGraphActivity.this, mDb, queryType, station, fromDateString, untilDateString);
		}

		@Override
		public void onLoadFinished(Loader<List<TideDataPoint>> loader, List<TideDataPoint> results) {
			// A null result keeps the previous graph and text.
			if (results != null) {
				bindTidePointsData(results);
			}
		}

		@Override
		public void onLoaderReset(Loader<List<TideDataPoint>> loader) {
		}
	}
}
