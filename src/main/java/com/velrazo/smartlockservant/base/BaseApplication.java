/*
 * Stores the application Context in a static field during onCreate. The toast helpers and
 * subclasses such as AppContext can then use it without any activity, but only after onCreate has
 * run.
 */
package com.velrazo.smartlockservant.base;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

/**
 * 应用基类：保存全局 Context，提供 Toast
 */
public class BaseApplication extends Application {

	protected static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static void toast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Resolves the string resource, then shows it the same way as a text toast.
	 */
	public static void toast(int resId) {
		toast(context.getString(resId));
	}
}
