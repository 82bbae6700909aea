/*
 * Server-backed tests of how replies are handled. An expired session wipes the stored login and
 * opens LoginActivity. A query that returns no data shows the no-data toast. A refused connection
 * reaches onFailure with status "0" and shows the network warning.
 */
package com.velrazo.smartlockservant.api.base;

import android.content.Intent;

import com.velrazo.smartlockservant.AppContext;
import com.velrazo.smartlockservant.Config;
import com.velrazo.smartlockservant.ServerTestBase;
import com.velrazo.smartlockservant.ui.LoginActivity;
import com.velrazo.smartlockservant.ui.MainActivity;
import com.velrazo.smartlockservant.ui.TaskHistoryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ResponseHandlerTest extends ServerTestBase {

    @Test
    public void expiredSessionClearsTheStoredLoginAndOpensLogin() throws InterruptedException {
        AppContext.setProperty(Config.SHARE_USERNAME, "zhangli");
        AppContext.setProperty(Config.SHARE_USERPWD, "123456");
        AppContext.setProperty(Config.SHARE_NAME, "张丽");
        // MainActivity sends this session id with its room-list request on resume; the test
        // expects the reply to that request to log the user out.
        AppContext.setProperty(Config.SHARE_USERSESSIONID, "expired");
        start(MainActivity.class);
        // The session id is cleared only after the reply arrives on another thread, so the test
        // polls for it before checking the other keys.
        waitFor(() -> AppContext.getProperty(Config.SHARE_USERSESSIONID) == null);
        assertNull(AppContext.getProperty(Config.SHARE_USERNAME));
        assertNull(AppContext.getProperty(Config.SHARE_USERPWD));
        assertNull(AppContext.getProperty(Config.SHARE_NAME));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void queryWithNoResultShowsNoData() throws InterruptedException {
        // Logs in first so that the history request carries a valid session, making the toast come
        // from an empty result and not from a session error.
        login("wangfang", "654321");
        start(TaskHistoryActivity.class);
        waitForToast("暂无数据！");
    }

    @Test
    public void unreachableServerCallsOnFailureAndWarns() throws Exception {
        // Binds a free port and closes it immediately, leaving a port where nothing listens, so
        // the post fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppContext.setProperty(Config.API_URL, "http://127.0.0.1:" + closed.getLocalPort() + "/rpc");
        }
        start(MainActivity.class);
        List<String> failures = new ArrayList<>();
        HttpClient.instance().get_room_list(new HttpCallBack() {
            @Override
            public void onSuccess(ResponseBean bean) {
            }

            @Override
            public void onFailure(String statusCode, String errorResponse) {
                failures.add(statusCode);
            }
        });
        waitFor(() -> !failures.isEmpty());
        // The status arrives as a string, and a connection that never got a response reports "0".
        assertEquals("0", failures.get(0));
        waitForToast("网络异常，请稍候再试!");
    }
}
