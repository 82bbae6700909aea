/*
 * Sends debug-level messages under one tag, so all of the app's log lines can be filtered
 * together.
 */
package com.velrazo.smartlockservant.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

	public final static String TAG = "smartlockservant";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
