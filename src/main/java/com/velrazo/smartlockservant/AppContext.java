/*
 * Application singleton that gives static access to itself, to the app Context, to string
 * properties kept in private SharedPreferences named by Config.SHARE_LOGIN_TAG, to a network check
 * and to debug logging. The property helpers use the Context that BaseApplication stores in
 * onCreate, so they work only after the application has been created.
 */
package com.velrazo.smartlockservant;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velrazo.smartlockservant.base.BaseApplication;
import com.velrazo.smartlockservant.util.LogUtil;

/**
 * 全局应用程序：保存的属性、网络状态、日志
 */
public class AppContext extends BaseApplication {

	private static AppContext instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stays null until Android creates the application, so instance() returns null before that
		// point.
		instance = this;
	}

	public static AppContext instance() {
		return instance;
	}

	public static Context context() {
		return context;
	}

	private static SharedPreferences preferences() {
		return context.getSharedPreferences(Config.SHARE_LOGIN_TAG, Context.MODE_PRIVATE);
	}

	/**
	 * Returns null when nothing is stored under the key.
	 */
	public static String getProperty(String key) {
		return preferences().getString(key, null);
	}

	/**
	 * A null value removes the key.
	 */
	public static void setProperty(String key, String value) {
		if (value == null) {
			// apply() writes to disk in the background, but a following getProperty in the same
			// process already sees the change.
			preferences().edit().remove(key).apply();
		} else {
			preferences().edit().putString(key, value).apply();
		}
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as connected; when there is no active network
		// the result is false.
		return ni != null && ni.isConnectedOrConnecting();
	}

	public static void toLog(String msg) {
		LogUtil.log(msg);
	}
}
