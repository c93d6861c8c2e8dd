package com.evlavan.MyLocation.util;

import android.util.Log;

/**
 * Nothing is logged while enabled is false. The second argument is the tag and also prefixes the
 * text, e.g. "MyLocation > Svc  >>  text".
 */
public final class MyLog {
	// Logging switch
	private static boolean enabled = false;

	// Debug log wrapper
	public static void debug(String strDebugMsg, String strLogTag, String strMsg) {

		if (enabled) {
			Log.d(strLogTag, strLogTag + " > " + strDebugMsg + "  >>  " + strMsg);
		}
	}

	// Error log wrapper
	public static void error(String strDebugMsg, String strLogTag, String strMsg) {

		if (enabled) {
			Log.e(strLogTag, strLogTag + " > " + strDebugMsg + "  >>  " + strMsg);
		}
	}

	// Information log wrapper
	public static void info(String strDebugMsg, String strLogTag, String strMsg) {

		if (enabled) {
			Log.i(strLogTag, strLogTag + " > " + strDebugMsg + "  >>  " + strMsg);
		}
	}


}
