package com.ixbevik.data;

import android.database.Cursor;

import com.ixbevik.domain.State;

import java.util.ArrayList;
import java.util.List;

public class StateSerializer {

	
	/** returns a list of states based on the cursor contents */
	public static List<State> statesListFromCursor(Cursor c) {
		
		List<State> statesList = new ArrayList<State>();
		// On an empty cursor moveToFirst leaves isAfterLast true, so the result is an empty list.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			State s = new State();
			
			// retrieve the key values
			s.setStateAbbrev(CursorUtil.getCursorStringColumnValue(c,"StateAbbrev"));
			s.setStateName(CursorUtil.getCursorStringColumnValue(c,"StateName"));
			s.setMapCenterStationID(CursorUtil.getCursorIntegerColumnValue(c,"MapCenterStationID"));
			s.setMapInitialZoom(CursorUtil.getCursorIntegerColumnValue(c,"MapInitialZoom"));
	
			statesList.add(s);
			
			// next record
			c.moveToNext();
		}
		c.close();
		return statesList;
  	}
	
	
	/** returns a single state based on the cursor contents (or null if the cursor has no records) */
	public static State stateFromCursor(Cursor c) {
		
		//return null if the cursor is empty
		return c.getCount() > 0 ? statesListFromCursor(c).get(0) : null;
  	}

}
