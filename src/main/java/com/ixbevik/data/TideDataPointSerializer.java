package com.ixbevik.data;

import android.database.Cursor;

import com.ixbevik.androidutil.DateUtil;
import com.ixbevik.domain.TideDataPoint;
import com.ixbevik.domain.TideStation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TideDataPointSerializer {

	
	/** returns a list of tide data points based on the cursor contents */
	public static List<TideDataPoint> TideDataPointsListFromCursor(Cursor c, TideStation ts) {
		
		List<TideDataPoint> tideDataPointsList = new ArrayList<TideDataPoint>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			TideDataPoint t = new TideDataPoint();
			
			// retrieve the field values
			t.setStationID(CursorUtil.getCursorIntegerColumnValue(c,"StationID"));
			t.setPointDateTime(CursorUtil.getCursorDateColumnValue(c,"PointDateTime"));
			Boolean feetPositive = CursorUtil.getCursorBooleanColumnValue(c,"FeetPositive");
			int feetIntegerPortion = CursorUtil.getCursorIntegerColumnValue(c,"FeetInteger");
			int feetDecimalPortion = CursorUtil.getCursorIntegerColumnValue(c,"FeetDecimal");
			// Height is stored as a sign flag plus integer and decimal parts and is rebuilt as
			// text. For example, FeetPositive 0, FeetInteger 0, FeetDecimal 4 gives "-0.4". The
			// flag is needed because an integer part of 0 cannot carry a minus sign.
			String floatString = feetPositive ? "" : "-";
			floatString += Integer.valueOf(feetIntegerPortion).toString();
			floatString += ".";
			floatString += Integer.valueOf(feetDecimalPortion).toString();
		    Float feetFloat = Float.parseFloat(floatString);
			t.setFeet(feetFloat);
			t.setIsHigh(CursorUtil.getCursorBooleanColumnValue(c,"IsHigh"));
			
			// apply the secondary station transform as necessary
			if (!ts.getIsPrimary()) {
				adjustTideDataPointForSecondaryStation(ts,t);
			}
			
			tideDataPointsList.add(t);
			
			// next record
			c.moveToNext();
		}
		c.close();
		return tideDataPointsList;
  	}
	
	
	/** adjusts the tide data point to account for a secondary station */
	private static void adjustTideDataPointForSecondaryStation(TideStation s, TideDataPoint tdp) {
		
		// High and low points each use their own set of station offsets.
		Float levelAddAmount,levelMultiplyAmount;
		Integer timeAddMinutes;
		
		// get the defining parameters from the station that govern the transformation
		if (tdp.getIsHigh()) {
			levelAddAmount = s.getHighLevelAddAmount();
			levelMultiplyAmount = s.getHighLevelMultiplyAmount();
			timeAddMinutes = s.getHighTimeAddMinutes();
		}
		else {
			levelAddAmount = s.getLowLevelAddAmount();
			levelMultiplyAmount = s.getLowLevelMultiplyAmount();
			timeAddMinutes = s.getLowTimeAddMinutes();
		}
		
		// apply them to the data point
		float newLevel = tdp.getFeet() * levelMultiplyAmount + levelAddAmount;
		tdp.setFeet(newLevel);
		// The time is shifted by the same tide-type-specific minutes.
		Date newTime = DateUtil.addMinutes(tdp.getPointDateTime(), timeAddMinutes);
		tdp.setPointDateTime(newTime);
	}
	
	
}
