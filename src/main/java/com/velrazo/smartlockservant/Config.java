/*
 * Holds app-wide constants: folder paths on external storage, string keys for stored properties
 * and other lookups, duty-state values, sharing settings and a builder for error-log file names.
 * Each path is fixed once when the class loads, chained from BASE_DIR or IMAGE_SAVE_PATH. The
 * SHARE_ keys serve as AppContext property keys, and ResponseHandler sets four of them to null
 * when the server reports a validation failure.
 */
package com.velrazo.smartlockservant;

import android.os.Environment;

import com.velrazo.smartlockservant.util.DateUtil;

public class Config {
	public static final String APP = "smartlockservant";

	/**
	 * Resolved when the class loads from the external storage root, so every path below is
	 * absolute; a root of /sdcard gives /sdcard/smartlockservant.
	 */
	public static final String BASE_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/" + APP;

	public final static String UPDATE_APK_PATH = BASE_DIR + "/update";
	public final static String SELECT_IMAGE_SAVE_PATH = BASE_DIR + "/camera";
	public final static String IMAGE_SAVE_PATH = BASE_DIR + "/images";
	/**
	 * Unlike the other paths this one ends with '/', so a file name can be appended without adding
	 * a separator.
	 */
	public final static String CACHE_IMAGE_SAVE_PATH = IMAGE_SAVE_PATH + "/cache/";
	public final static String LOG_PATH = BASE_DIR + "/log";

	/**
	 * Keys for the saved login; ResponseHandler sets SHARE_NAME, SHARE_USERNAME,
	 * SHARE_USERSESSIONID and SHARE_USERPWD to null on a validation failure, while SHARE_LOGIN_TAG
	 * is not touched there.
	 */
	public static String SHARE_LOGIN_TAG = "MAP_SHARE_LOGIN_TAG";

	public static String SHARE_USERNAME = "SHARE_USERNAME";

	public static String SHARE_NAME = "SHARE_NAME";

	public static String SHARE_USERPWD = "SHARE_PASSWORD";

	public static String SHARE_USERSESSIONID = "SHARE_SESSIONID";

	public static String TASK_TIME = "task_time";

	public static String TASK_STATUS = "task_status";

	public static String TASK_ID = "task_id";

	public static String ROOM_ID = "room_id";

	public static final String ROOM_NO = "room_no";

	public static  String GETUI_ID = "GETUIID";
	public static  String USER_ID = "user_id";

	public static  String NICKNAME = "nickName";

	public static String TASKHISTORY = "taskhistory"; // 获取任务提示状态

	public static String IS_HXLOGIN_STATE = "is_hxlogin_state"; // 是否登录到环信
	public static String SERVICECHAT = "SERVICECHAT"; // 服务管家首页是否有提示信息
	public static final String MY_MESSAGES = "mymessages";

	public static final String ISBLACK = "isBlack"; // 是否被加入黑名单

	public static final String MYIMG = "myimg"; // 用户头像
	public static final String MYFRIENDSTR = "myfriendstr"; // 用户好友

	public final static int PAGESIZE = 20;
	/**
	 * MY_EMID and MY_EMIDPASS hold the same string, so used as keys they name one entry.
	 */
	public static final String MY_EMID = "my_messages";
	public static final String MY_EMIDPASS = "my_messages";

	public static final String CHAT_ID = "chat_id";
	public static final String BOSSCHAT = "bosschat";
	public static final String LOCKGROUPCHAT = "lockgroupchat";
	public static final String HUANXINFAILURE = "huanxinfailure";

	public static final String HUANXINFAILURE_NUM = "-101";

	/** 服务在岗 */
	public final static String SERVICE_ONDUTY = "1";
	/** 服务不在岗 */
	public final static String SERVICE_OFFDUTY = "0";

	public final static String IS_BOSS_LOGIN = "is_boss_login";

	public final static String IS_ON_DUTY = "is_on_duty";

	/** 服务器地址（JSON-RPC），未保存时用 R.string.api_url */
	public final static String API_URL = "api_url";

	/** 读取开门密码 */
	public static final String OPENDOOR_PWD = "opendoor_pwd";
	/** 保存开门密码 */
	public static final String OPENDOOR_PWD_SAVE = "opendoor_pwd_save";
	/** 开门广播 */
	public static final String ACTION_UNLOCK = "action_unlock";

	public final static String KEY_MODIFY_ACTION = "modify_action";

	public final static String KEY_TASK_ID = "key_task_id";

	/** 修改登录密码广播 */
	public final static String ACTION_LOGIN = "modify_login";

	public static final int DEFAULT_LISTDIALOG_ID = 1000;
	/* ==========================================友盟分享 配置 START===================================== */
	/** 分享时校验的描述DESCRIPTOR */
	public static final String DESCRIPTOR = "com.umeng.share";
	/** 分享到微信时的ID */
	public static final String APPID_WEIXIN = "YOUR_WEIXIN_APP_ID";
	/** 分享到微信时的SECRET */
	public static final String SECRET_WEIXIN = "YOUR_WEIXIN_APP_SECRET";
	/** 分享到空间时的ID */
	public static final String APPID_QZONE = "YOUR_QZONE_APP_ID";
	/** 分享到空间时的SECRET */
	public static final String SECRET_QZONE = "YOUR_QZONE_APP_SECRET";
	/** RSA 公钥 */
	public static String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDE0xU6rmxNjHE9Dr5dJ9QDx4vK\r"
			+ "58GwpiSAX57TNxlhLGylOKXiQXop8j7p6r6m4LJfGZM6ZxbNb9a83fP1x1NjnxyW\r"
			+ "YsVcbOYrnGqU9Cm5A8em938qOnY8V3wTDweoUPBjeZeuBE9LaPW7QNEZwwQSQNYs\r"
			+ "Jx9MemWTYyPLiEnkeQIDAQAB";
	/*==========================================友盟分享  配置  END=====================================*/

	public static String getLogName() {
		// Builds a name of the form error-<yyyy-MM-dd HH-mm-ss>-<epoch millis>.log from the
		// current time.
		long timestamp = System.currentTimeMillis();
		String strTimeStamp = String.valueOf(timestamp).replace(":", "-");
		// Colons in the formatted time become hyphens, keeping ':' out of the file name.
		String time = DateUtil.getCurrentDateStr("yyyy-MM-dd HH:mm:ss")
				.replace(":", "-");
		return "error-" + time + "-" + strTimeStamp + ".log";
	}
}
