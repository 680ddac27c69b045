/*
 * Checks how tide data is rebuilt from cursor rows and how stations render their names. It also
 * checks that stations and integer lists survive a parcel and that the SQLite adapter reports a
 * query result back. One station builder feeds each test, and the primary/secondary flag is the
 * only thing it varies.
 */
package com.ixbevik.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Parcel;

import com.ixbevik.androidutil.DateUtil;
import com.ixbevik.androidutil.ParcelableInteger;
import com.ixbevik.domain.TideDataPoint;
import com.ixbevik.domain.TideStation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

	/**
	 * Every station built here has ID 5 and primary ID 4. The free flag follows the primary flag.
	 * The high and low offsets differ so a secondary's two kinds of points can be told apart.
	 */
	private static TideStation station(String name, String state, boolean isPrimary) {
		TideStation s = new TideStation();
		s.setID(5);
		s.setName(name);
		s.setState(state);
		s.setPrimaryStationID(4);
		s.setIsPrimary(isPrimary);
		s.setIsFree(isPrimary);
		s.setLatitude(38.97f);
		s.setLongitude(-74.96f);
		s.setHighTimeAddMinutes(10);
		s.setHighLevelMultiplyAmount(1.1f);
		s.setHighLevelAddAmount(0.3f);
		s.setLowTimeAddMinutes(-5);
		s.setLowLevelMultiplyAmount(0.9f);
		s.setLowLevelAddAmount(-0.1f);
		return s;
	}

	private static List<TideDataPoint> points(TideStation s) {
		// Each height is split into a sign flag, an integer part and one decimal digit.
		MatrixCursor c = new MatrixCursor(new String[] {"StationID", "PointDateTime", "FeetPositive", "FeetInteger", "FeetDecimal", "IsHigh"});
		// Sign 1, 5 and 2 give a high of 5.2 ft. The next row's sign 0, 0 and 4 give a low of -0.4
		// ft. Its date 2201010915 exceeds the int maximum 2147483647, so it is written as a long.
		c.addRow(new Object[] {4, 2007010300, 1, 5, 2, 1});
		c.addRow(new Object[] {4, 2201010915L, 0, 0, 4, 0});
		return TideDataPointSerializer.TideDataPointsListFromCursor(c, s);
	}

	/**
	 * Whole minutes since the epoch, so time offsets can be compared as integers.
	 */
	private static long minutes(TideDataPoint p) {
		return p.getPointDateTime().getTime() / 60000;
	}

	@Test
	public void pointsRebuildTheSignAndSecondaryStationsApplyTheirOffsets() {
		List<TideDataPoint> primary = points(station("Atlantic City", "NJ", true));
		assertEquals(5.2f, primary.get(0).getFeet(), 0.0001f);
		assertEquals(-0.4f, primary.get(1).getFeet(), 0.0001f);
		assertEquals(DateUtil.calendarDateFromDBIntegerDate(2201010915L).getTime().getTime() / 60000, minutes(primary.get(1)));

		List<TideDataPoint> secondary = points(station("Cape May", "NJ", false));
		// A high uses the high multiplier and addend, 5.2 × 1.1 + 0.3, and shifts 10 minutes
		// later. The low below uses -0.4 × 0.9 − 0.1 and shifts 5 minutes earlier.
		assertEquals(5.2f * 1.1f + 0.3f, secondary.get(0).getFeet(), 0.0001f);
		assertEquals(minutes(primary.get(0)) + 10, minutes(secondary.get(0)));
		assertEquals(-0.4f * 0.9f - 0.1f, secondary.get(1).getFeet(), 0.0001f);
		assertEquals(minutes(primary.get(1)) - 5, minutes(secondary.get(1)));
	}

	@Test
	public void namesCarryTheStateAbbreviationOnce() {
		// A trailing state written out in the name is replaced by the abbreviation.
		assertEquals("Cape May, NJ", station("Cape May, N.J.", "NJ", false).getNameWithStateAbbrev());
		// Surrounding spaces in both the name and the state are trimmed before joining.
		assertEquals("Seattle, WA", station("Seattle, Wash. ", " WA ", true).getNameWithStateAbbrev());
		// A name already ending in its abbreviation does not get it twice.
		assertEquals("Kodiak, AK", station("Kodiak, AK", "AK", true).getNameWithStateAbbrev());
	}

	@Test
	public void stationsAndIntegersComeBackThroughAParcel() {
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(station("Cape May, N.J.", "NJ", false), 0);
		parcel.writeTypedList(ParcelableInteger.FromIntegersList(Arrays.asList(3, 17)));
		// Rewinds to the start so the station and then the list are read back in the order they
		// were written.
		parcel.setDataPosition(0);
		TideStation s = parcel.readParcelable(TideStation.class.getClassLoader());
		ArrayList<ParcelableInteger> ids = parcel.createTypedArrayList(ParcelableInteger.CREATOR);
		parcel.recycle();

		assertEquals(Integer.valueOf(5), s.getID());
		assertEquals("Cape May, NJ", s.getNameWithStateAbbrev());
		assertEquals(Integer.valueOf(4), s.getPrimaryStationID());
		// False because the builder ties the free flag to the primary flag, which is false here.
		assertEquals(false, s.getIsFree());
		assertEquals(-74.96f, s.getLongitude(), 0f);
		assertEquals(Integer.valueOf(-5), s.getLowTimeAddMinutes());
		assertEquals(0.3f, s.getHighLevelAddAmount(), 0f);
		assertEquals(Arrays.asList(3, 17), ParcelableInteger.ToIntegersList(ids));
	}

	@Test
	public void sqliteAdapterHandsTheCursorAndTypesToTheListener() throws Exception {
		File dbFile = RuntimeEnvironment.getApplication().getDatabasePath("adapter.sqlite");
		// The database directory may not exist yet in the test environment.
		dbFile.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		db.execSQL("CREATE TABLE T (V INTEGER)");
		db.execSQL("INSERT INTO T VALUES (42)");
		db.close();

		// Holds the value, query type and result type, since the anonymous listener can only write
		// into an effectively final array.
		final Object[] received = new Object[3];
		SQLiteAdapter adapter = new SQLiteAdapter().open(dbFile);
		adapter.execQuery("SELECT V FROM T", new AsyncSqlResultCursorListener() {
			public void onCursorResultReady(Cursor cursor, int queryType, int resultType) {
				cursor.moveToFirst();
				received[0] = cursor.getInt(0);
				received[1] = queryType;
				received[2] = resultType;
				cursor.close();
			}
		}, 7, SQLiteAdapter.SCALAR_RESULT);
		// Polls for up to 500 × 10 ms, about five seconds. It idles the main looper each time so
		// work queued there gets to run.
		for (int i = 0; i < 500 && received[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		adapter.close();
		assertNotNull(received[0]);
		// The single row's 42 arrives together with the query type and result type given to the
		// query.
		assertEquals(Arrays.asList(42, 7, SQLiteAdapter.SCALAR_RESULT), Arrays.asList(received));
	}
}
