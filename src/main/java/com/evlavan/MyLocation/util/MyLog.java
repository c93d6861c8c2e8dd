/*
 * Wraps android.util.Log behind one static switch that is false, so every call returns without
 * logging. When enabled, the message reads "tag > source  >>  msg".
 */
package com.evlavan.MyLocation.util;

import android.util.Log;

public final class MyLog {
	// Logging switch
	private static boolean enabled = false;

	// Debug log wrapper
	public static void debug(String strSource, String strLogTag, String strMsg) {

		if (enabled) {
			// Example: debug("A", "T", "hi") would log "T > A  >>  hi" under tag T.
			Log.d(strLogTag, strLogTag + " > " + strSource + "  >>  " + strMsg);
		}
	}

	// Error log wrapper
	public static void error(String strSource, String strLogTag, String strMsg) {

		if (enabled) {
			Log.e(strLogTag, strLogTag + " > " + strSource + "  >>  " + strMsg);
		}
	}

	// Information log wrapper
	public static void info(String strSource, String strLogTag, String strMsg) {

		if (enabled) {
			Log.i(strLogTag, strLogTag + " > " + strSource + "  >>  " + strMsg);
		}
	}


}
