/*
 * Converts between integer lists and comma-delimited strings such as "3,17,42", the form
 * PreferencesUtil stores.
 */
package com.ixbevik.androidutil;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

    public static String IntegersListToCDLString(List<Integer> numbersList) {
    	String s = "";
    	for (Integer i : numbersList) {
    		if (s.length() > 0) {
    			s += ",";
    		}
    		s += i.toString();
    	}
    	return s;
    }
    
    public static List<Integer> CDLStringToIntegersList(String cdlString) {
    	List<Integer> list = new ArrayList<Integer>();
    	String[] numbers = cdlString.split(",");
    	for (String intStr : numbers) {
    		// Blank entries are skipped, so "" gives an empty list; other entries are parsed
    		// untrimmed, so surrounding spaces raise NumberFormatException.
    		if (intStr.trim().length() > 0) {
    			Integer i = Integer.parseInt(intStr);
    			list.add(i);
    		}
    	}
    	return list;
    } 
}
