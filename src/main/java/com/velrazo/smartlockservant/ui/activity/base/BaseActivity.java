/*
 * Base screen. onCreate asks the subclass for its title choice and layout, sets the content and
 * registers the activity with AppManager; onDestroy unregisters it before the platform teardown.
 */
package com.velrazo.smartlockservant.ui.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.velrazo.smartlockservant.AppManager;

/**
 * 界面基类：加载布局，维护界面栈
 */
public abstract class BaseActivity extends Activity {

	protected Context mContext;

	protected abstract int getLayoutId();

	/**
	 * Screens that draw their own title bar return false and get a window without a title.
	 */
	protected abstract boolean hasToolBar();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because Android rejects a window feature requested
		// after the content is set.
		if (!hasToolBar()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(getLayoutId());
		// Subclasses use mContext inside listeners and callbacks to refer to this activity.
		mContext = this;
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	protected void toastFail(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
