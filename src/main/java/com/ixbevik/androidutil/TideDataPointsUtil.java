/*
 * Selects the tide data points that fall within the 24 hours beginning at the given Calendar's
 * instant, keeping their order.
 */
package com.ixbevik.androidutil;

import com.ixbevik.domain.TideDataPoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TideDataPointsUtil {
	public static List<TideDataPoint> filterPointsForDate(List<TideDataPoint> points, Calendar c) {
		Date fromDate = c.getTime();
		Date untilDate = DateUtil.addDays(fromDate, 1);
		
		List<TideDataPoint> pointsForDate = new ArrayList<TideDataPoint>();
		
		for (TideDataPoint tdp : points) {
			// The window is half-open, so a point exactly 24 hours after the start belongs to the
			// next day.
			if (tdp.getPointDateTime().getTime() >= fromDate.getTime() &&
					tdp.getPointDateTime().getTime() < untilDate.getTime()) {
				pointsForDate.add(tdp);
			}
		}
		
		return pointsForDate;
	}
}
