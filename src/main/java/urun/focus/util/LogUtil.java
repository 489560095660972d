/*
 * Thin wrappers over android.util.Log that print only when the DUBUG flag is true. The
 * one-argument forms use the fixed tag urun_news, and the two-argument forms use a tag the caller
 * gives.
 */
package urun.focus.util;

import android.util.Log;

/**
 * 日志打印类
 * 
 */
public class LogUtil {
	private static final String TAG = "urun_news";

	/**
	 * Starts false, and nothing in this class changes it, so every logging call here does nothing
	 * unless this value is edited.
	 */
	private static boolean DUBUG = false;

	public static void v(String msg) {
		if (DUBUG) {
			Log.v(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (DUBUG) {
			Log.i(TAG, msg);
		}
	}

	public static void d(String msg) {
		if (DUBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void w(String msg) {
		if (DUBUG) {
			Log.w(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (DUBUG) {
			Log.e(TAG, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (DUBUG) {
			Log.v(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (DUBUG) {
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (DUBUG) {
			Log.d(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (DUBUG) {
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (DUBUG) {
			Log.e(tag, msg);
		}
	}

}
