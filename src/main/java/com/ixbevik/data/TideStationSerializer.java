package com.ixbevik.data;

import android.database.Cursor;

import com.ixbevik.domain.TideStation;

import java.util.ArrayList;
import java.util.List;

public class TideStationSerializer {

	
	/** returns a list of tide stations based on the cursor contents */
	public static List<TideStation> tideStationsListFromCursor(Cursor c) {
		
		List<TideStation> tideStationsList = new ArrayList<TideStation>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			TideStation s = new TideStation();
			
			// retrieve the key values
			s.setID(CursorUtil.getCursorIntegerColumnValue(c,"ID"));
			s.setName(CursorUtil.getCursorStringColumnValue(c,"Name"));
			s.setPrimaryStationID(CursorUtil.getCursorIntegerColumnValue(c,"PrimaryStationID"));
			s.setIsPrimary(CursorUtil.getCursorBooleanColumnValue(c,"IsPrimary"));
			s.setLatitude(CursorUtil.getCursorFloatColumnValue(c,"Latitude"));
			s.setLongitude(CursorUtil.getCursorFloatColumnValue(c,"Longitude"));
			// These six offsets feed the secondary-station transform in TideDataPointSerializer.
			s.setLowTimeAddMinutes(CursorUtil.getCursorIntegerColumnValue(c,"LowTimeAddMinutes"));
			s.setLowLevelMultiplyAmount(CursorUtil.getCursorFloatColumnValue(c,"LowLevelMultiplyAmount"));
			s.setLowLevelAddAmount(CursorUtil.getCursorFloatColumnValue(c,"LowLevelAddAmount"));		
			s.setHighTimeAddMinutes(CursorUtil.getCursorIntegerColumnValue(c,"HighTimeAddMinutes"));
			s.setHighLevelMultiplyAmount(CursorUtil.getCursorFloatColumnValue(c,"HighLevelMultiplyAmount"));
			s.setHighLevelAddAmount(CursorUtil.getCursorFloatColumnValue(c,"HighLevelAddAmount"));		
			s.setState(CursorUtil.getCursorStringColumnValue(c,"State"));
			s.setSEOToken(CursorUtil.getCursorStringColumnValue(c,"SEOToken"));
	
			tideStationsList.add(s);
			
			// next record
			c.moveToNext();
		}
		// The cursor is closed here, so callers must not read from it afterwards.
		c.close();
		return tideStationsList;
  	}
	
	
	/** returns a single tide station based on the cursor contents (or null if there are no records in the cursor) */
	public static TideStation tideStationFromCursor(Cursor c) {
		
		// return null if cursor is empty
		return c.getCount() > 0 ? tideStationsListFromCursor(c).get(0) : null;
  	}

}
