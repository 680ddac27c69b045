package com.ixbevik.data;

import android.database.Cursor;

import com.ixbevik.androidutil.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class CursorUtil {
	
	
	/** returns the requested column from the current cursor row */
	public static String getCursorStringColumnValue(Cursor c,String columnName) {
		
		// getColumnIndex returns -1 for a column absent from the result set, so callers must pass
		// names the query actually selects.
		int columnPos = c.getColumnIndex(columnName);
		return c.getString(columnPos);	
	}

	
	/** returns the requested column from the current cursor row */
	public static int getCursorIntegerColumnValue(Cursor c,String columnName) {
		
		int columnPos = c.getColumnIndex(columnName);
		return c.getInt(columnPos);	
	}

	
	/** returns the requested column from the current cursor row */
	public static Boolean getCursorBooleanColumnValue(Cursor c,String columnName) {
		
		// Any non-zero stored integer maps to true, not only 1.
		return getCursorIntegerColumnValue(c,columnName) != 0;	
	}

	
	/** returns the requested column from the current cursor row */
	public static float getCursorFloatColumnValue(Cursor c,String columnName) {
		
		int columnPos = c.getColumnIndex(columnName);
		return c.getFloat(columnPos);	
	}

	
	/** returns the requested column from the current cursor row */
	public static Date getCursorDateColumnValue(Cursor c,String columnName) {
		
		// Dates are stored as integers, and the conversion is left to DateUtil so every date
		// column shares one encoding.
		Long dateInteger = c.getLong(c.getColumnIndex(columnName));
		Calendar cal = DateUtil.calendarDateFromDBIntegerDate(dateInteger);
		return cal.getTime();
	}

}
