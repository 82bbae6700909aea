/*
 * Checks where the splash screen leads and what a login stores, with AppContext properties as the
 * state both paths read. afterSplash builds the splash, waits out its delay and returns the class
 * of the screen it started. login from ServerTestBase returns the next screen's intent, or null
 * when the login is refused.
 */
package com.velrazo.smartlockservant.ui;

import android.content.Intent;

import com.velrazo.smartlockservant.AppContext;
import com.velrazo.smartlockservant.Config;
import com.velrazo.smartlockservant.ServerTestBase;
import com.velrazo.smartlockservant.ui.activity.boss.BossMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndLoginTest extends ServerTestBase {

    /** The class of the screen the splash opens once its 2 s have passed. */
    private static String afterSplash() throws InterruptedException {
        WecomeActivity splash = Robolectric.setupActivity(WecomeActivity.class);
        // Nothing may start before the delay. The sleep covers the 2 s, and the wait allows for a
        // start that lands later still.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        Thread.sleep(2000);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginOnAFreshInstall() throws InterruptedException {
        assertEquals(LoginActivity.class.getName(), afterSplash());
    }

    @Test
    public void splashOpensTheStoredUsersStartScreen() throws InterruptedException {
        // With a chat id stored, the splash skips the login screen, and IS_BOSS_LOGIN then picks
        // the attendant or the boss start screen.
        AppContext.setProperty(Config.CHAT_ID, "attendant11");
        AppContext.setProperty(Config.IS_BOSS_LOGIN, "false");
        assertEquals(MainActivity.class.getName(), afterSplash());
        AppContext.setProperty(Config.IS_BOSS_LOGIN, "true");
        assertEquals(BossMainActivity.class.getName(), afterSplash());
    }

    @Test
    public void attendantLoginStoresTheSessionAndOpensTheRooms() throws InterruptedException {
        Intent next = login("zhangli", "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zhangli", AppContext.getProperty(Config.SHARE_USERNAME));
        assertEquals("123456", AppContext.getProperty(Config.SHARE_USERPWD));
        // A session id of 36 characters is the length of a UUID in its standard string form.
        assertEquals(36, AppContext.getProperty(Config.SHARE_USERSESSIONID).length());
        assertEquals("张丽", AppContext.getProperty(Config.SHARE_NAME));
        assertEquals("attendant11", AppContext.getProperty(Config.CHAT_ID));
        assertEquals("false", AppContext.getProperty(Config.IS_BOSS_LOGIN));
        assertEquals(Config.SERVICE_ONDUTY, AppContext.getProperty(Config.IS_ON_DUTY));
    }

    @Test
    public void bossLoginOpensTheBossScreen() throws InterruptedException {
        assertEquals(BossMainActivity.class.getName(), login("boss", "888888").getComponent().getClassName());
        assertEquals("true", AppContext.getProperty(Config.IS_BOSS_LOGIN));
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() throws InterruptedException {
        // A refused login returns no intent, shows the server's message as a toast and stores no
        // session id.
        assertNull(login("zhangli", "000000"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AppContext.getProperty(Config.SHARE_USERSESSIONID));
    }
}
