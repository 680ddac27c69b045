/*
 * Unit tests for date helpers. They cover the ten-digit yyMMddHHmm integers used as database dates
 * and their reverse, clamping a date into a year, and listing daily steps between two times. They
 * also cover 12-hour clock text and a year-month-day string that keeps Calendar's zero-based
 * month. at() builds a Calendar through DateUtil and then sets its hour and minute.
 */
package com.ixbevik.androidutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class DateUtilTest {

	private static Calendar at(int year, int month, int day, int hour, int minute) {
		Calendar c = DateUtil.getCalendarForDate(year, month, day);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return c;
	}

	@Test
	public void dbIntegerDatesAreYYMMDDHHmmAndReadBack() {
		// Calendar months are zero-based, so month index 2 is March: year 2020, month 03, day 05,
		// 21:07 gives 20 03 05 21 07, which is 2003052107.
		assertEquals(Long.valueOf(2003052107), DateUtil.dateDBIntegerFromDate(at(2020, 2, 5, 21, 7)));
		assertEquals(Long.valueOf(1912310000), DateUtil.dateDBIntegerFromDate(at(2019, 11, 31, 0, 0)));
		// Years from 2022 on give values above the int range (2201010959 > 2147483647), so the
		// expected value must be a long literal.
		assertEquals(Long.valueOf(2201010959L), DateUtil.dateDBIntegerFromDate(at(2022, 0, 1, 9, 59)));
		Calendar c = DateUtil.calendarDateFromDBIntegerDate(2201010959L);
		assertEquals(2022, c.get(Calendar.YEAR));
		assertEquals(0, c.get(Calendar.MONTH));
		assertEquals(1, c.get(Calendar.DAY_OF_MONTH));
		assertEquals(9, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(59, c.get(Calendar.MINUTE));
	}

	@Test
	public void limitCalendarDateToYearClampsToTheYearsEnds() {
		Calendar before = DateUtil.limitCalendarDateToYear(2020, at(2019, 6, 1, 13, 30));
		// A time before the year clamps to its first day and a time after clamps to its last day;
		// both compare equal in time to getCalendarForDate for those days.
		assertEquals(DateUtil.getCalendarForDate(2020, 0, 1).getTime(), before.getTime());
		Calendar after = DateUtil.limitCalendarDateToYear(2020, at(2026, 11, 16, 8, 0));
		assertEquals(DateUtil.getCalendarForDate(2020, 11, 31).getTime(), after.getTime());
		Calendar inside = at(2020, 4, 5, 6, 7);
		// A date already inside the year comes back as the same object, not as a copy.
		assertSame(inside, DateUtil.limitCalendarDateToYear(2020, inside));
	}

	@Test
	public void calendarDaysListIncludesStartAndExcludesUntil() {
		// From the 30th of the first month to the 2nd of the next at the same hour gives the 30th,
		// 31st and 1st. The end day is excluded, each entry keeps the 6 o'clock hour, and equal
		// start and end give an empty list.
		List<Calendar> days = DateUtil.calendarDaysList(at(2020, 0, 30, 6, 0), at(2020, 1, 2, 6, 0));
		assertEquals(3, days.size());
		assertEquals(1, days.get(2).get(Calendar.DAY_OF_MONTH));
		assertEquals(6, days.get(2).get(Calendar.HOUR_OF_DAY));
		assertTrue(DateUtil.calendarDaysList(at(2020, 0, 30, 6, 0), at(2020, 0, 30, 6, 0)).isEmpty());
	}

	@Test
	public void clockStringsUseTwelveHours() {
		assertEquals("12:05am", DateUtil.timeString(at(2020, 0, 1, 0, 5).getTime(), false));
		assertEquals("12:30pm", DateUtil.timeString(at(2020, 0, 1, 12, 30).getTime(), false));
		// The boolean adds a leading zero, so 21:05 gives 09:05pm; midnight and noon both read as
		// 12, and 21 reads as 9 without the zero.
		assertEquals("09:05pm", DateUtil.timeString(at(2020, 0, 1, 21, 5).getTime(), true));
		assertEquals("12", DateUtil.hourOfDayToClockString(0, false));
		assertEquals("12", DateUtil.hourOfDayToClockString(12, true));
		assertEquals("9", DateUtil.hourOfDayToClockString(21, false));
		assertEquals("9pm", DateUtil.hourOnlyAmPmString(21));
	}

	@Test
	public void calendarDateStringKeepsAZeroBasedMonthAndReadsBack() {
		Calendar c = at(2014, 2, 5, 0, 0);
		// The string keeps the zero-based month, so the 2 here is March, as the display string
		// read back shows.
		assertEquals("2014-2-5", DateUtil.calendarDateToString(c));
		Calendar back = DateUtil.getCalendarDateFromString("2014-2-5");
		assertEquals("Wed Mar 5, 2014", DateUtil.dateDisplayString(back));
	}
}
