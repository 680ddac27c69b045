/*
 * Static date and time helpers on java.util.Date and Calendar: shifting instants by fixed
 * millisecond spans, packing a Calendar into a YYMMDDHHmm long and back, English day, month and
 * 12-hour clock strings, day-by-day Calendar lists, and a "year-month-day" string form. Months
 * follow Calendar's zero-based MONTH field everywhere except in the packed long, which stores 1 to
 * 12. Every Calendar created here comes from Calendar.getInstance(), so it uses the default time
 * zone.
 */
package com.ixbevik.androidutil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {
    
	    /**
	     * Returns a date with the time of day removed
	     */
	    public static  java.util.Date getDatePartOnly(java.util.Date sourceDate) {
	    	// Uses the source's year, month and day in the default time zone, so the result falls
	    	// at midnight with zero seconds and milliseconds.
	    	java.util.Date d = new java.util.Date(sourceDate.getYear(), sourceDate.getMonth(), sourceDate.getDate());
	        return d;
	    }

	    public static java.util.Date addDays(java.util.Date sourceDate, int numberOfDays) {
	        long milliseconds = sourceDate.getTime();
	        // The long cast makes the product a long, so large day counts cannot overflow int;
	        // each day is a fixed 86,400,000 ms rather than a calendar day.
	        long amountToAdd = (numberOfDays * ((long) 86400000));
	        milliseconds += amountToAdd;
	        java.util.Date d = new java.util.Date();
	        d.setTime(milliseconds);
	        return d;
	    }

	    public static Calendar addDays(Calendar sourceDate, int numberOfDays) {
	    	java.util.Date calendarDate = sourceDate.getTime();
	    	calendarDate = addDays(calendarDate, numberOfDays);
	    	Calendar newCalendarDate = Calendar.getInstance();
	    	newCalendarDate.setTime(calendarDate);
	    	return newCalendarDate;
	    }
	    
	    public static java.util.Date addMinutes(java.util.Date sourceDate, int numberOfMinutes) {
	        long milliseconds = sourceDate.getTime();
	        long amountToAdd = (numberOfMinutes * ((long) 60000));
	        milliseconds += amountToAdd;
	        java.util.Date d = new java.util.Date();
	        d.setTime(milliseconds);
	        return d;
	    }
	    
	    // encodes the date as YYMMDDHHmm
	    public static Long dateDBIntegerFromDate(Calendar c) {
	    	// Each field lands in its own pair of decimal digits; YEAR 2015, MONTH 2, DAY_OF_MONTH
	    	// 7, HOUR_OF_DAY 14 and MINUTE 5 give 1503071405.
	    	Long di = 0L;
	    	di += c.get(Calendar.MINUTE);
	    	di += (c.get(Calendar.HOUR_OF_DAY) * 100);
	    	di += (c.get(Calendar.DAY_OF_MONTH) * 10000);
	    	di += ((c.get(Calendar.MONTH) + 1) * 1000000);
	    	// The year term is multiplied as a long because 99 times 100000000 exceeds int range.
	    	di += ((c.get(Calendar.YEAR) - 2000) * 100000000L);
	    	return di;	    	
	    }
	    
	    public static Calendar calendarDateFromDBIntegerDate(Long dbDateTime) {
	    	 String dateString = dbDateTime.toString();
    	 	 // Decodes by fixed string positions, so the value must have exactly ten digits, which
    	 	 // means a YY part from 10 to 99; 1503071405 gives YEAR 2015, MONTH 2, day 7, 14:05.
    	 	 Integer year = Integer.parseInt(dateString.substring(0, 2)) + 2000;
    	 	 Integer month = Integer.parseInt(dateString.substring(2, 4)) - 1;
    	 	 Integer day = Integer.parseInt(dateString.substring(4, 6));
    	 	 Integer hour = Integer.parseInt(dateString.substring(6, 8));
    	 	 Integer minute = Integer.parseInt(dateString.substring(8, 10));
    	 	 
    	 	 Calendar c = Calendar.getInstance();
    	 	 // Seconds and milliseconds are not set, so they keep the current time's values from
    	 	 // getInstance().
    	 	 c.set(year, month, day, hour, minute);
    	 	 
    	 	 return c;
	    }
	    
	    public static String dateDisplayString(Calendar c) {
	    	String s = dayOfWeekNameFromNumber(c.get(Calendar.DAY_OF_WEEK));
	    	s += " ";
	    	s += monthNameFromNumber(c.get(Calendar.MONTH));
	    	s += " ";
	    	Integer dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
	    	s += dayOfMonth.toString();
	    	s += ", ";
	    	Integer year = c.get(Calendar.YEAR);
	    	s += year.toString();
	    	return s;
	    }
	    
	    /**
	     * Takes Calendar's zero-based MONTH, with 0 as January; numbers outside 0 to 11 give the
	     * empty string.
	     */
	    public static String monthNameFromNumber(int monthNumber) {
	    	String s = "";
	    	switch(monthNumber) {
	    	case 0:
	    		s = "Jan";
	    		break;
	    	case 1:
	    		s = "Feb";
	    		break;
	    	case 2:
	    		s = "Mar";
	    		break;
	    	case 3:
	    		s = "Apr";
	    		break;
	    	case 4:
	    		s = "May";
	    		break;
	    	case 5:
	    		s = "Jun";
	    		break;
	    	case 6:
	    		s = "Jul";
	    		break;
	    	case 7:
	    		s = "Aug";
	    		break;
	    	case 8:
	    		s = "Sep";
	    		break;
	    	case 9:
	    		s = "Oct";
	    		break;
	    	case 10:
	    		s = "Nov";
	    		break;
	    	case 11:
	    		s = "Dec";
	    		break;
	    	}
	    	return s;
	    }
	    
	    /**
	     * Takes Calendar.DAY_OF_WEEK numbering, with 1 as Sunday and 7 as Saturday; other numbers
	     * give the empty string.
	     */
	    public static String dayOfWeekNameFromNumber(int dayNumber) {
	    	String s = "";
	    	switch(dayNumber) {
	    	case 1:
	    		s = "Sun";
	    		break;
	    	case 2:
	    		s = "Mon";
	    		break;
	    	case 3:
	    		s = "Tue";
	    		break;
	    	case 4:
	    		s = "Wed";
	    		break;
	    	case 5:
	    		s = "Thu";
	    		break;
	    	case 6:
	    		s = "Fri";
	    		break;
	    	case 7:
	    		s = "Sat";
	    		break;
	    	}
	    	return s;
	    }
	    
	    /**
	     * Formats the local time of d on a 12-hour clock with two-digit minutes, so 14:05 gives
	     * "02:05pm" with fixedLength and "2:05pm" without; the suffix is taken from the 24-hour
	     * value.
	     */
	    public static String timeString(Date d, Boolean fixedLength) {
	    	Calendar c = Calendar.getInstance();
	    	c.setTime(d);
	    	Integer hour = c.get(Calendar.HOUR_OF_DAY);
	    	String ampm = ampmStringFromHour(hour, true);
	    	String s = hourOfDayToClockString(hour, fixedLength);
	    	s += ":";
	    	s += NumberUtil.twoDigitIntString(c.get(Calendar.MINUTE));
	    	s += ampm;
	    	return s;
	    }
	    
	    /**
	     * 0 becomes 12, 13 to 23 become 1 to 11, and 1 to 12 stay as they are; the two-digit
	     * option pads 9 to "09".
	     */
	    public static String hourOfDayToClockString(int hour, Boolean minimumTwoDigits) {
	    	Integer hourVal = hour;
	    	if (hourVal == 0) {
	    		hourVal = 12;
	    	}
	    	if (hourVal > 12) {
	    		hourVal = hourVal - 12;
	    	}
	    	return  (!minimumTwoDigits) ? hourVal.toString() : NumberUtil.twoDigitIntString(hourVal);
	    }
	    
	    /**
	     * twoLetters selects the two-letter suffix ("am"/"pm") rather than the single letter. Hours
	     * 0 to 11 are am and hours 12 and above are pm.
	     */
	    public  static String ampmStringFromHour(int hour, Boolean twoLetters) {
	    	String ampm = "";
	    	if (hour < 12) {
	    		ampm = (twoLetters) ? "am" : "a";
	    	} else {
	    		ampm = (twoLetters) ? "pm" : "p";
	    	}
	    	return ampm;
	    }
	    
	    public static String hourOnlyAmPmString(int hour) {

	    	String s = hourOfDayToClockString(hour, false);
	    	s += ampmStringFromHour(hour, true);
	    	return s;
	    }

	    /**
	     * Includes start and excludes until, stepping 24 hours at a time; the list is empty when
	     * start is not before until.
	     */
	    public static List<Calendar> calendarDaysList(Calendar start, Calendar until) {
	    	List<Calendar> cals = new ArrayList<Calendar>();
	    	Date currentDate = start.getTime();
	    	Date untilDate = until.getTime();
	    	while (currentDate.getTime() < untilDate.getTime()) {
	    		Calendar c = Calendar.getInstance();
	    		c.setTime(currentDate);
	    		cals.add(c);
	    		currentDate = DateUtil.addDays(currentDate, 1);
	    	}
	    	return cals;
	    }
	    
	    /**
	     * The absolute value makes argument order irrelevant; times 90 minutes apart give 1.5.
	     */
	    public static float datesHoursDifference(Date d1, Date d2) {
	    	return Math.abs(d2.getTime() - d1.getTime()) / 3600000.0f;
	    }
	    
	    public static Calendar getCalendarForDate(int year, int month, int day) {
	    	Calendar c = Calendar.getInstance();
	    	c.set(Calendar.YEAR, year);
	    	c.set(Calendar.MONTH, month);
	    	c.set(Calendar.DAY_OF_MONTH, day);
	    	c.set(Calendar.HOUR_OF_DAY, 0);
	    	c.set(Calendar.MINUTE, 0);
	    	c.set(Calendar.SECOND, 0);
	    	c.set(Calendar.MILLISECOND, 0);
	    	return c;
	    }

	    /**
	     * An earlier year gives January 1 and a later year December 31 of the given year, both at
	     * midnight; a date already in that year comes back as the same instance, not a copy.
	     */
	    public static Calendar limitCalendarDateToYear(int year, Calendar c) {
	    	Calendar yearEnd;
	    	if (c.get(Calendar.YEAR) < year) {
	    		yearEnd = getCalendarForDate(year, 0, 1);
	    	} else if (c.get(Calendar.YEAR) > year) {
	    		yearEnd = getCalendarForDate(year, 11, 31);
	    	} else {
	    		yearEnd = c;
	    	}
	    	return yearEnd;
	    }
	    
	    /**
	     * Month stays zero-based and nothing is padded, so YEAR 2015, MONTH 2, DAY_OF_MONTH 7
	     * gives "2015-2-7"; getCalendarDateFromString reads this form back.
	     */
	    public static String calendarDateToString(Calendar c) {
	    	Integer year = c.get(Calendar.YEAR);
	    	Integer month = c.get(Calendar.MONTH);
	    	Integer day = c.get(Calendar.DAY_OF_MONTH);
	    	String dateStr = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
			return dateStr;
	    }
	 
	    /**
	     * Needs at least three dash-separated integers and uses the middle one as a zero-based
	     * month; the time of day stays at the current time.
	     */
	    public static Calendar getCalendarDateFromString(String preferencesDateString) {
	    	String[] parts = preferencesDateString.split("-");
	    	Integer year = Integer.valueOf(parts[0]);
	    	Integer month = Integer.valueOf(parts[1]);
	    	Integer day = Integer.valueOf(parts[2]);
	    	Calendar c = Calendar.getInstance();
	    	c.set(Calendar.YEAR, year);
	    	c.set(Calendar.MONTH, month);
	    	c.set(Calendar.DAY_OF_MONTH, day);
			return c;
	    }
	    
}
