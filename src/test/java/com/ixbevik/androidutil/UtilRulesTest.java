/*
 * Checks the rules of the string, number, display and date helpers on fixed inputs.
 * Comma-delimited lists, digit formatting and pixel conversions are checked first. Filtering tide
 * points is checked at the edges of one day.
 */
package com.ixbevik.androidutil;

import static org.junit.Assert.assertEquals;

import com.ixbevik.domain.TideDataPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class UtilRulesTest {

	@Test
	public void commaDelimitedListsSkipBlanks() {
		assertEquals("3,17,5", StringUtil.IntegersListToCDLString(Arrays.asList(3, 17, 5)));
		assertEquals("", StringUtil.IntegersListToCDLString(new ArrayList<Integer>()));
		// The empty entry between the two commas and the trailing comma are both dropped, leaving
		// just 3 and 17.
		assertEquals(Arrays.asList(3, 17), StringUtil.CDLStringToIntegersList("3,,17,"));
		assertEquals(0, StringUtil.CDLStringToIntegersList("").size());
	}

	@Test
	public void numbersAndPixelsFormatByTheirRules() {
		assertEquals("07", NumberUtil.twoDigitIntString(7));
		// A value wider than two digits comes back whole, not cut to two.
		assertEquals("123", NumberUtil.twoDigitIntString(123));
		assertEquals("3.5", NumberUtil.fiveDigitDecimalString(3.50f));
		assertEquals("-0.4", NumberUtil.fiveDigitDecimalString(-0.4f));
		// Three integer digits leave room for two decimals in five digits, so 123.456 rounds to
		// 123.46, while 3.50 loses its trailing zero.
		assertEquals("123.46", NumberUtil.fiveDigitDecimalString(123.456f));
		assertEquals(150.0, DisplayUtil.screenPixelsToDpPixels(300, 2.0f), 0.0);
		// A scale of zero leaves the pixel count as it is rather than dividing by zero.
		assertEquals(300.0, DisplayUtil.screenPixelsToDpPixels(300, 0f), 0.0);
		// 3 × 1.5 is 4.5, and the expected 4 shows the fraction is dropped, not rounded up.
		assertEquals(4, DisplayUtil.dpPixelsToScreenPixels(3, 1.5f));
	}

	@Test
	public void filterPointsForDateKeepsMidnightAndDropsTheNextMidnight() {
		Calendar day = DateUtil.getCalendarForDate(2020, 5, 10);
		List<TideDataPoint> points = new ArrayList<TideDataPoint>();
		// One point per offset: a minute before midnight, midnight, the day's last minute, and the
		// next midnight. Each point's feet hold its offset so the survivors can be told apart.
		for (int minutes : new int[] {-1, 0, 24 * 60 - 1, 24 * 60}) {
			TideDataPoint point = new TideDataPoint();
			point.setFeet((float) minutes);
			point.setPointDateTime(DateUtil.addMinutes(day.getTime(), minutes));
			points.add(point);
		}
		List<TideDataPoint> dayPoints = TideDataPointsUtil.filterPointsForDate(points, day);
		// Only 0 and 1439 stay, so the day runs from its own midnight up to, but not including,
		// the next one.
		assertEquals(2, dayPoints.size());
		assertEquals(0f, dayPoints.get(0).getFeet(), 0f);
		assertEquals(24 * 60 - 1, dayPoints.get(1).getFeet(), 0f);
	}
}
