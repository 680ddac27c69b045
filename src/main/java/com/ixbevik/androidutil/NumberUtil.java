package com.ixbevik.androidutil;

import java.text.DecimalFormat;

/**
 * Static number-related utility functions
 */
public class NumberUtil {

	/**
	 * Takes an integer object and returns a two character string, with a leading zero if the
	 * integer value is less than ten
	 */
	public static String twoDigitIntString(Integer i) {
        // Values of 10 and above are returned unchanged, so 123 gives three characters.
        if (i < 10) {
            return "0" + i.toString();
        }
        return i.toString();
	}
	
	/**
	 * Formats a float as a string with at most two decimal places
	 */
	public static String fiveDigitDecimalString(Float f) {
		// Trailing zeros are dropped and the integer part is not limited. Examples: 3.50 gives
		// "3.5", 3.0 gives "3" and 123.456 gives "123.46".
		DecimalFormat df = new DecimalFormat("##.##");
		return df.format(f);
	}
}
