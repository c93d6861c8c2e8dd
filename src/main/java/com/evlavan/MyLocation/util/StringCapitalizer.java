/*
 * Returns the string with its first character upper-cased and the rest lower-cased, for example
 * "hELLO" becomes "Hello". Null and "" come back unchanged.
 */
package com.evlavan.MyLocation.util;

public class StringCapitalizer {

	public static String capitalize(String strTarget) {	
		String strFinal = null;
		
		try {
			// Null throws here, and so does "" through substring(0,1); both cases return the input
			// as it was given.
			strFinal = strTarget.toLowerCase().substring(0,1);
		} catch (Exception e) {
			return strTarget;
		}
		
		try {
			strFinal = strFinal.toUpperCase();
			strFinal = strFinal + strTarget.toLowerCase().substring(1);
		} catch (Exception e) {
			return strFinal;
		}
		
		return strFinal;
	}

}
