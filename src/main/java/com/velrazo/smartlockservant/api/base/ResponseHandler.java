/*
 * Adapts Loopj's AsyncHttpResponseHandler to an HttpCallBack, treating each response body as a
 * JSON-RPC-style reply. Every event is re-posted through a new Handler: start and finish at once,
 * success and failure after DELAYTIME milliseconds. A reply whose error code is VALIDATION_FAILURE
 * forces a fresh login, NO_RESULT becomes a failure, and anything else goes to onSuccess. With a
 * null context no callback is made.
 */
package com.velrazo.smartlockservant.api.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.velrazo.smartlockservant.AppContext;
import com.velrazo.smartlockservant.AppManager;
import com.velrazo.smartlockservant.Config;
import com.velrazo.smartlockservant.ui.LoginActivity;
import com.velrazo.smartlockservant.util.LogUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 网络请求返回处理
 */
public class ResponseHandler extends AsyncHttpResponseHandler {

	// 无效的请求
	public final int INVALID_REQUEST = -32600;
	// 找不到执行方法
	public final int METHOD_NOT_FOUND = -32601;
	// 传递的参数不正确
	public final int INVALID_PARAMS = -32602;
	// 服务端内部错误
	public final int INTERNAL_ERROR = -32603;
	// 调用JSON发生错误
	public final int PARSE_ERROR = -32700;
	// 找不到指定执行类
	public final int CLASS_NOT_FOUND = -32701;
	// 未在有效request范围
	public final int VALIDATION_FAILURE = -32704;
	// 无查询结果
	public final int NO_RESULT = -32703;

	private Context context;

	private HttpCallBack mHandler;

	private final static int DELAYTIME = 700;

	public ResponseHandler(Context context, HttpCallBack handler) {
		this.context = context;
		this.mHandler = handler;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The callback's onStart is skipped when AppContext reports no network, though its
		// onFinish still follows.
		if (context != null && AppContext.instance().isNetworkConnected()) {
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					mHandler.onStart();
				}
			});
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (context != null) {
			// Posted without delay while success and failure wait 700 ms, so the callback's
			// onFinish normally runs before its onSuccess or onFailure.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					mHandler.onFinish();
				}
			});
		}
	}

	@Override
	public void onFailure(final int statusCode, Header[] headers,
			final byte[] responseBody, final Throwable throwable) {
		if (context != null) {
			new Handler().postDelayed(new Runnable() {
				public void run() {

					// The HTTP status is passed as text, e.g. 500 becomes "500", with the
					// throwable's string as the error body.
					mHandler.onFailure(statusCode + "", throwable.toString());
					Toast.makeText(AppManager.getAppManager().currentActivity(),
							"网络异常，请稍候再试!", Toast.LENGTH_LONG).show();

				}
			}, DELAYTIME);
		}
	}

	@Override
	public void onSuccess(final int statusCode, Header[] headers,
			final byte[] responseBody) {
		// context is checked inside the posted task, so a null context drops the result without
		// calling onFailure either.
		new Handler().postDelayed(new Runnable() {
			public void run() {

				// A parse exception is printed and passed on to the callback's onFailure.
				try {
					if (context != null) {
						String result = new String(responseBody);
						LogUtil.log("paramss onsuccess " + result);
						JSONObject json = new JSONObject(result);
						// optString gives "" when "error" is absent. An "error" that is not an
						// object makes getJSONObject throw, which reaches onFailure below.
						if (!json.optString("error").equals("")) {
							int code = json.getJSONObject("error").getInt("code");
							// On a validation failure the four stored login values are cleared and
							// LoginActivity opens; the callback then gets neither onSuccess nor
							// onFailure.
							if (code == VALIDATION_FAILURE) {
								// 清除本地缓存
								AppContext.setProperty(Config.SHARE_NAME, null);
								AppContext.setProperty(Config.SHARE_USERNAME,
										null);
								AppContext.setProperty(
										Config.SHARE_USERSESSIONID, null);
								AppContext.setProperty(Config.SHARE_USERPWD,
										null);
								Intent intent = new Intent(context,
										LoginActivity.class);
								// NEW_TASK lets startActivity work from a context that is not an
								// Activity; EXCLUDE_FROM_RECENTS keeps this screen out of the
								// recent-tasks list.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								context.startActivity(intent);

							} else if (code == NO_RESULT) {
								// A toast is shown and the callback gets onFailure, not onSuccess.
								Toast.makeText(AppContext.context(), "暂无数据！",
										Toast.LENGTH_SHORT).show();
								mHandler.onFailure(code + "", result);
							} else {
								mHandler.onSuccess(new ResponseBean(result));
							}
						} else {
							mHandler.onSuccess(new ResponseBean(result));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// statusCode here is the HTTP status of the response, e.g. "200", not the JSON
					// error code.
					mHandler.onFailure(statusCode + "", e.toString());
				}

			}
		}, DELAYTIME);

	}

}
