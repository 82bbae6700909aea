/*
 * Keeps at most one loading dialog. show dismisses any earlier dialog before opening a new one,
 * and disMiss clears the reference so that repeated calls do nothing.
 */
package com.velrazo.smartlockservant.widget.dialog;

import android.content.Context;

/**
 * 全局唯一的加载对话框
 */
public class ProgressDialog {

	private static android.app.ProgressDialog dialog;

	public static void show(Context context, int resId) {
		disMiss();
		dialog = android.app.ProgressDialog.show(context, null, context.getString(resId));
	}

	public static void disMiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
