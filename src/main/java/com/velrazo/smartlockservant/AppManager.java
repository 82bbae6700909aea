/*
 * Process-wide stack of live activities in creation order. BaseActivity pushes each activity on
 * create and removes it on destroy, so currentActivity is the newest one still alive, or null when
 * the stack is empty.
 */
package com.velrazo.smartlockservant;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈：BaseActivity 创建时入栈、销毁时出栈，栈顶即当前界面
 */
public class AppManager {

	private static AppManager instance;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		// Removes the activity wherever it sits in the stack, not only from the top.
		activityStack.remove(activity);
	}

	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}
}
