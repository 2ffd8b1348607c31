/*
 * Thin wrappers over android.util.Log that all check one static enabled flag. The one-argument
 * methods log under the fixed class TAG, and the two-argument ones use a caller tag whose
 * parameter shadows that field.
 */
package com.valronex.utils;

import android.util.Log;

/**
 * log工具类
 *
 */
public class LogUtil {

	private static final String TAG = "bobogu";
	/**
	 * Set to true here and never changed inside this class; if it were false, every method would
	 * do nothing.
	 */
	private static boolean enabled = true;

	/**
	 * 范围最小 打印普通信息
	 *
	 */
	public static void logInfo(String msg) {
		if (enabled)
			Log.i(TAG, msg);
	}

	/**
	 * 范围第二 打印debug信息
	 *
	 */
	public static void logDebug(String msg) {
		if (enabled)
			Log.d(TAG, msg);
	}

	/**
	 * 范围较大 打印异常
	 *
	 */
	public static void logError(String msg) {
		if (enabled)
			Log.e(TAG, msg);
	}

	/**
	 * 范围最大 任何类型的log都打印
	 *
	 */
	public static void logVerbose(String msg) {
		if (enabled)
			Log.v(TAG, msg);
	}

	/**
	 * 范围最小 打印普通信息
	 *
	 */
	public static void logInfo(String TAG, String msg) {
		if (enabled)
			Log.i(TAG, msg);
	}

	/**
	 * 范围第二 打印debug信息
	 *
	 */
	public static void logDebug(String TAG, String msg) {
		if (enabled)
			Log.d(TAG, msg);
	}

	/**
	 * 范围较大 打印异常
	 *
	 */
	public static void logError(String TAG, String msg) {
		// Only this overload replaces a null message with placeholder text; the other methods pass
		// msg on as it is.
		if (enabled)
			Log.e(TAG, msg == null ? "e.getMessage() is null" : msg);
	}

	/**
	 * 范围最大 任何类型的log都打印
	 *
	 */
	public static void logVerbose(String TAG, String msg) {
		if (enabled)
			Log.v(TAG, msg);
	}
}
