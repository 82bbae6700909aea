/*
 * Builds and posts a JSON-RPC 2.0 request for each server operation. Each public method names the
 * remote method and passes its arguments to call as name and value pairs. call adds the stored
 * session id, numbers the request and posts it asynchronously, then hands the reply to
 * ResponseHandler along with the caller's callback. The address is read again on every call, so a
 * new Config.API_URL applies from the next request onward. All callers share the singleton, its
 * AsyncHttpClient and its request counter.
 */
package com.velrazo.smartlockservant.api.base;

import com.loopj.android.http.AsyncHttpClient;
import com.velrazo.smartlockservant.AppContext;
import com.velrazo.smartlockservant.Config;
import com.velrazo.smartlockservant.R;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * The hotel server's calls, sent as JSON-RPC 2.0 over HTTP POST with the stored session id.
 * The address is the stored property Config.API_URL, or R.string.api_url when none is stored.
 */
public class HttpClient {

	private static HttpClient instance;

	private final AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Incremented before each send, so the first request carries id 1 and the second carries id 2.
	 */
	private int requestId;

	public static HttpClient instance() {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	/**
	 * params are name, value pairs.
	 */
	private void call(String method, HttpCallBack callBack, String... params) {
		String url = AppContext.getProperty(Config.API_URL);
		if (url == null) {
			url = AppContext.context().getString(R.string.api_url);
		}
		try {
			JSONObject args = new JSONObject();
			// Added before the caller's pairs, so a pair named session_id would replace it. With
			// no stored session the value is null, and org.json's put then leaves the key out.
			args.put("session_id", AppContext.getProperty(Config.SHARE_USERSESSIONID));
			// params must hold an even count because i steps by two. params[i] is a name and
			// params[i + 1] is its value, so login's four strings become the user_name and
			// password entries.
			for (int i = 0; i < params.length; i += 2) {
				args.put(params[i], params[i + 1]);
			}
			JSONObject request = new JSONObject().put("jsonrpc", "2.0")
					.put("method", method).put("params", args).put("id", ++requestId);
			client.post(AppContext.context(), url, new StringEntity(request.toString(), "UTF-8"),
					"application/json", new ResponseHandler(AppContext.context(), callBack));
		} catch (JSONException | UnsupportedEncodingException e) {
			// These errors never reach the callback; they surface as an unchecked exception on the
			// calling thread.
			throw new IllegalStateException(e);
		}
	}

	public void login(String user_name, String password, HttpCallBack callBack) {
		call("login", callBack, "user_name", user_name, "password", password);
	}

	public void get_room_list(HttpCallBack callBack) {
		call("get_room_list", callBack);
	}

	public void get_room_task_list(String room_id, HttpCallBack callBack) {
		call("get_room_task_list", callBack, "room_id", room_id);
	}

	public void get_Task(String task_id, HttpCallBack callBack) {
		call("get_Task", callBack, "task_id", task_id);
	}

	public void getPower(String room_id, String operation, HttpCallBack callBack) {
		call("getPower", callBack, "room_id", room_id, "operation", operation);
	}

	public void service_Unlock(String room_id, String unlock_password, HttpCallBack callBack) {
		call("service_Unlock", callBack, "room_id", room_id, "unlock_password", unlock_password);
	}

	public void set_attendant_task_done(String task_id, HttpCallBack callBack) {
		call("set_attendant_task_done", callBack, "task_id", task_id);
	}

	public void collarNoAttendtask(String task_id, HttpCallBack callBack) {
		call("collarNoAttendtask", callBack, "task_id", task_id);
	}

	/**
	 * pageid is sent as a JSON string, like every argument built here.
	 */
	public void getAttendantTaskHistory(String pageid, HttpCallBack callBack) {
		call("getAttendantTaskHistory", callBack, "pageid", pageid);
	}
}
