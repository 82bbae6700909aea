/*
 * Splash screen: it waits two seconds on a background thread and then asks the handler to send the
 * user on.
 */
package com.velrazo.smartlockservant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velrazo.smartlockservant.AppContext;
import com.velrazo.smartlockservant.Config;
import com.velrazo.smartlockservant.R;
import com.velrazo.smartlockservant.ui.activity.base.BaseActivity;
import com.velrazo.smartlockservant.ui.activity.boss.BossMainActivity;
import com.velrazo.smartlockservant.ui.applibs.uidemo.DemoHXSDKHelper;

public class WecomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The thread only sleeps and posts message 0. It never touches views, leaving navigation
        // to the handler on the main thread.
        initView();
        if (DemoHXSDKHelper.getInstance().isLogined()) {
        }
    }

    @Override
    protected boolean hasToolBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wecome;
    }

    private void initView() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    //发送完成事件
                    handler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created with the activity on the main thread, so its startActivity and finish calls run
     * there. If the sleep is interrupted, no message is posted and the splash stays on screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A stored chat_id counts as a previous login. If is_boss_login equals "true",
                    // BossMainActivity opens; any other value opens MainActivity. Without chat_id,
                    // the user goes to LoginActivity. The splash then closes, so back does not
                    // return to it.
                    String chat_ID = AppContext.getProperty(Config.CHAT_ID);
                    if (chat_ID != null) {
                        Intent intent = new Intent();
                        // The boss flag is compared as the exact string "true".
                        if (AppContext.getProperty(Config.IS_BOSS_LOGIN).equals("true")) {
                            intent.setClass(getApplicationContext(),
                                    BossMainActivity.class);
                        } else {
                            intent.setClass(getApplicationContext(),
                                    MainActivity.class);
                        }
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(),
                                LoginActivity.class);
                        startActivity(intent);
                    }
                    finish();
                    break;
            }
        }

    };

}
