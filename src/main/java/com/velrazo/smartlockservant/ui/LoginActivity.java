/*
 * Login screen. The button sends the trimmed user name and the raw password. A reply with a result
 * stores the credentials, the session id and the role flags as properties, then replaces this
 * screen with the room list for that role. A reply with an error shows its message, and the screen
 * stays open.
 */
package com.velrazo.smartlockservant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velrazo.smartlockservant.AppContext;
import com.velrazo.smartlockservant.Config;
import com.velrazo.smartlockservant.R;
import com.velrazo.smartlockservant.api.base.HttpCallBack;
import com.velrazo.smartlockservant.api.base.HttpClient;
import com.velrazo.smartlockservant.api.base.ResponseBean;
import com.velrazo.smartlockservant.base.BaseApplication;
import com.velrazo.smartlockservant.ui.activity.base.BaseActivity;
import com.velrazo.smartlockservant.ui.activity.boss.BossMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：保存登录信息后进入房间列表（主管进入 BossMainActivity）
 */
public class LoginActivity extends BaseActivity {

    private EditText etUserName, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user name is trimmed; spaces in the password are sent as typed.
                login(etUserName.getText().toString().trim(), etPassword.getText().toString());
            }
        });
    }

    private void login(final String userName, final String password) {
        HttpClient.instance().login(userName, password, new HttpCallBack() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                try {
                    // Parses the raw reply text directly, because ResponseBean's getters read only
                    // the result member and would miss an error.
                    JSONObject object = new JSONObject(responseBean.toString());
                    // A refusal comes back as an error; its message is shown as it is.
                    if (object.has("error")) {
                        BaseApplication.toast(object.getJSONObject("error").getString("message"));
                        return;
                    }
                    JSONObject result = object.getJSONObject("result");
                    AppContext.setProperty(Config.SHARE_USERNAME, userName);
                    AppContext.setProperty(Config.SHARE_USERPWD, password);
                    // Every later request sends SHARE_USERSESSIONID, so this value is what the
                    // next screens use with the server.
                    AppContext.setProperty(Config.SHARE_USERSESSIONID, result.getString("session_id"));
                    AppContext.setProperty(Config.SHARE_NAME, result.getString("name"));
                    // These keys share their names with the Config constants. If one is missing,
                    // JSONException is thrown after the earlier properties are already stored, and
                    // no screen opens.
                    AppContext.setProperty(Config.CHAT_ID, result.getString(Config.CHAT_ID));
                    AppContext.setProperty(Config.IS_BOSS_LOGIN, result.getString(Config.IS_BOSS_LOGIN));
                    AppContext.setProperty(Config.IS_ON_DUTY, result.getString(Config.IS_ON_DUTY));
                    // Opens the boss screen only when the flag is exactly the text "true"; any
                    // other value, such as "1", opens MainActivity.
                    Intent intent = new Intent(mContext, result.getString(Config.IS_BOSS_LOGIN).equals("true")
                            ? BossMainActivity.class : MainActivity.class);
                    startActivity(intent);
                    // Finishing takes the login screen off the back stack, so Back from the room
                    // list does not return here.
                    finish();
                } catch (JSONException e) {
                    // A reply that cannot be parsed is only printed; the user stays on this screen
                    // and sees no message.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected boolean hasToolBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
}
