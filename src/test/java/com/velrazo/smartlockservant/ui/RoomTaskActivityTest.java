/*
 * Drives RoomTaskActivity under Robolectric against the server held by ServerTestBase. It covers
 * the room header and task rows, completing tasks, pull-to-refresh, opening a task's detail, the
 * door password dialog with its power switch, and voice-note playback. Every test logs in first
 * and then calls open. open starts the screen for one room and points the shared list and adapter
 * fields at that newest screen, so a second open redirects every later assert. Dialogs are reached
 * as the latest one shown, so the order of clicks decides which dialog a test holds.
 */
package com.velrazo.smartlockservant.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrazo.smartlockservant.Config;
import com.velrazo.smartlockservant.R;
import com.velrazo.smartlockservant.ServerTestBase;
import com.velrazo.smartlockservant.model.entity.RoomTaskEntity;
import com.velrazo.smartlockservant.util.encrypt.Base64Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RoomTaskActivityTest extends ServerTestBase {

    /**
     * Reassigned by each open call to the newest screen's list and adapter; a test that works with
     * two screens copies the earlier pair into locals before it opens again.
     */
    private ListView list;
    private BaseAdapter adapter;

    /**
     * Passes the room id under Config.ROOM_ID and the number under room_no. The pull-to-refresh
     * list wraps the task adapter in a HeaderViewListAdapter for its header views, so the adapter
     * must be unwrapped before rows can be counted or built.
     */
    private RoomTaskActivity open(String roomId, String roomNo, int tasks) throws InterruptedException {
        RoomTaskActivity activity = start(RoomTaskActivity.class, Config.ROOM_ID, roomId, "room_no", roomNo);
        list = ((PullToRefreshListView) activity.findViewById(R.id.lv_Task)).getRefreshableView();
        adapter = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        TextView state = ReflectionHelpers.getField(activity, "tv_state");
        // Both conditions are needed. For a room with zero tasks, the count alone is already true
        // before anything loads, so the non-empty room state is what marks the header data as
        // arrived.
        waitFor(() -> adapter.getCount() == tasks && state.length() > 0);
        return activity;
    }

    /**
     * Returns whichever dialog was shown last. A caller that expects the tap to open nothing
     * compares this result with the dialog it held before.
     */
    private static Dialog passwordDialog(RoomTaskActivity activity) {
        activity.findViewById(R.id.tv_OpenDoor).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void headerAndOpenTasksShowTextAndVoice() throws InterruptedException {
        login("zhangli", "123456");
        // Room 1 has three open tasks. The state and guest name are private header fields, so they
        // are read by reflection instead of by view id.
        RoomTaskActivity activity = open("1", "801", 3);
        assertEquals("801", text(activity, R.id.tv_Title));
        assertEquals("已经入住", ReflectionHelpers.<TextView>getField(activity, "tv_state").getText().toString());
        assertEquals("陈先生", ReflectionHelpers.<TextView>getField(activity, "tv_Name").getText().toString());
        // Row 0 is a text task and row 1 is a voice task. The text row hides the audio strip,
        // while the voice row shows the clip length and hides the text line.
        View textRow = adapter.getView(0, null, list), voiceRow = adapter.getView(1, null, list);
        assertEquals("送水", text(textRow, R.id.tv_TaskName));
        assertEquals("2026-12-17 09:30", text(textRow, R.id.tv_time));
        assertEquals("请送两瓶矿泉水", text(textRow, R.id.tv_content));
        assertEquals(View.GONE, textRow.findViewById(R.id.lin_Mp3).getVisibility());
        assertEquals("1s", text(voiceRow, R.id.tv_Mp3_Time));
        assertEquals(View.VISIBLE, voiceRow.findViewById(R.id.lin_Mp3).getVisibility());
        assertEquals(View.GONE, voiceRow.findViewById(R.id.tv_content).getVisibility());
    }

    @Test
    public void completingARowReloadsAndPullDownShowsOthersWork() throws InterruptedException {
        login("zhangli", "123456");
        // Two screens show the same room. Completing a task from the second screen reloads only
        // that screen, which the first screen's unchanged count proves.
        RoomTaskActivity first = open("1", "801", 3);
        ListView firstList = list;
        BaseAdapter firstAdapter = adapter;
        open("1", "801", 3);
        // Completing task 101 removes it from the room's open tasks. After the reload, task 102
        // moves to row 0 and the count drops from 3 to 2.
        adapter.getView(0, null, list).findViewById(R.id.bn_Complete).performClick();
        waitForToast("该任务已完成");
        waitFor(() -> adapter.getCount() == 2);
        assertEquals("102", ((RoomTaskEntity) adapter.getItem(0)).getTask_id());
        // The first screen has not reloaded, so it still shows all 3 rows until its own pull-down
        // fetches the list again.
        assertEquals(3, firstAdapter.getCount());
        first.onPullDownToRefresh(null);
        waitFor(() -> firstAdapter.getCount() == 2);
        // task 103 is another attendant's
        firstAdapter.getView(1, null, firstList).findViewById(R.id.bn_Complete).performClick();
        waitForToast("任务完成失败");
    }

    @Test
    public void completingTheLastTaskEmptiesTheList() throws InterruptedException {
        login("zhangli", "123456");
        open("3", "803", 1);
        adapter.getView(0, null, list).findViewById(R.id.bn_Complete).performClick();
        waitForToast("该任务已完成");
        waitFor(() -> adapter.getCount() == 0);
    }

    @Test
    public void pullDownEndsItsRefreshWhenTheServerIsGone() throws InterruptedException {
        login("zhangli", "123456");
        RoomTaskActivity activity = open("2", "802", 0);
        PullToRefreshListView pull = activity.findViewById(R.id.lv_Task);
        // With the server stopped, the reload request fails. The test passes only if that failure
        // path still ends the refreshing state.
        server.stop();
        // Puts the list into its refreshing state, with the argument only turning off the scroll
        // animation, so the wait below can see the refresh end.
        pull.setRefreshing(false);
        activity.onPullDownToRefresh(pull);
        waitFor(() -> !pull.isRefreshing());
    }

    @Test
    public void tappingATaskOpensItsDetail() throws InterruptedException {
        login("zhangli", "123456");
        RoomTaskActivity activity = open("1", "801", 3);
        // ListView positions count the header views first. The first task row is therefore at
        // getHeaderViewsCount, and the position just before it must start no activity.
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first - 1, list.getAdapter().getItemId(first - 1));
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.performItemClick(null, first, list.getAdapter().getItemId(first));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("key_task_id"));
        assertEquals("801", next.getStringExtra("room_no"));
    }

    @Test
    public void openingTheDoorShowsThePowerSwitch() throws InterruptedException {
        login("zhangli", "123456");
        // Room 2 has no tasks. Its correct code opens the door, and only then does the hidden
        // power switch appear.
        RoomTaskActivity activity = open("2", "802", 0);
        TextView power = activity.findViewById(R.id.tvCutOff);
        assertEquals(View.GONE, power.getVisibility());
        Dialog dialog = passwordDialog(activity);
        type((EditText) dialog.findViewById(R.id.ed_pdw), "2345");
        waitForToast("门已开");
        assertEquals(View.VISIBLE, power.getVisibility());
        assertEquals("门已打开", text(dialog.findViewById(android.R.id.content), R.id.tv_OpenDoor_In));
        // Each tap toggles the room's power, and the label then names the opposite action: 断电 (cut
        // power) after switching on, 开电 (power on) after switching off.
        power.performClick();
        waitForToast("电源已开启");
        assertEquals("断电", power.getText().toString());
        power.performClick();
        waitForToast("电源已关闭");
        assertEquals("开电", power.getText().toString());
    }

    @Test
    public void pastedPasswordSendsOneUnlock() throws InterruptedException {
        login("zhangli", "123456");
        Dialog dialog = passwordDialog(open("2", "802", 0));
        // paste's result must be 1. The latest dialog afterwards is still the password dialog, so
        // no failure dialog followed the pasted code.
        assertEquals(1, paste((EditText) dialog.findViewById(R.id.ed_pdw), "2345"));
        assertEquals("门已开", ShadowToast.getTextOfLatestToast());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPasswordOffersRetryCallAndCancel() throws InterruptedException {
        login("zhangli", "123456");
        RoomTaskActivity activity = open("2", "802", 0);
        Dialog password = passwordDialog(activity);
        // Each pass types a wrong code and waits until the newest dialog has the retry button,
        // which marks it as the failure dialog. It then picks one choice and checks that both the
        // failure dialog and the password dialog it came from are closed.
        for (int choice : new int[]{R.id.tv_agin, R.id.tv_Contact, R.id.tv_cancel}) {
            Dialog asked = password;
            type((EditText) asked.findViewById(R.id.ed_pdw), "9999");
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_agin) != null);
            Dialog failure = ShadowDialog.getLatestDialog();
            failure.findViewById(choice).performClick();
            assertFalse(failure.isShowing());
            assertFalse(asked.isShowing());
            // Retry reopens a password dialog by itself, so that dialog is taken as the latest
            // one. After call or cancel, the test opens a fresh one with the door button.
            password = choice == R.id.tv_agin ? ShadowDialog.getLatestDialog() : passwordDialog(activity);
            assertTrue(password.isShowing());
        }
        // The call choice is expected to have queued a dial intent, which is read here after the
        // loop.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }

    @Test
    public void doorIsRefusedForDoNotDisturbAndOffDuty() throws InterruptedException {
        login("zhangli", "123456");
        // Room 3's guest has set do-not-disturb, so the typed code is refused for the on-duty
        // account.
        type((EditText) passwordDialog(open("3", "803", 1)).findViewById(R.id.ed_pdw), "3456");
        waitForToast("客户已免打扰，不能开门");
        login("wangfang", "654321");
        // The second account is not on duty, and its tap is refused before any password dialog
        // appears. The unchanged latest dialog confirms that nothing opened.
        RoomTaskActivity offDuty = open("3", "803", 1);
        Dialog before = ShadowDialog.getLatestDialog();
        offDuty.findViewById(R.id.tv_OpenDoor).performClick();
        waitForToast("您 还未上班，不能开门");
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void voiceRowPlaysItsClipAndATapStartsItAnew() throws Exception {
        login("zhangli", "123456");
        open("1", "801", 3);
        // The tap writes the clip to temp.mp3 beside the cache directory. Registering media info
        // for that path, with a 1000 ms duration and no preparation delay, lets ShadowMediaPlayer
        // prepare and play it.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir().getParent(), "temp.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ImageView play = adapter.getView(1, null, list).findViewById(R.id.iv_Mp3);
        MediaPlayer player = ReflectionHelpers.getField(adapter, "mMediaPlayer");
        play.performClick();
        assertTrue(player.isPlaying());
        assertTrue(play.getDrawable() instanceof AnimationDrawable);
        String content = ((RoomTaskEntity) adapter.getItem(1)).getContent();
        // The voice task's content carries Base64 audio after the first -2 separator, and the
        // written file must hold exactly those decoded bytes.
        assertArrayEquals(Base64Utils.decode(content.split("-2")[1]), Files.readAllBytes(clip.toPath()));
        // The position is moved to 500 ms, and a second tap must restart playback from 0. On the
        // task detail screen, by contrast, a second tap stops playback.
        shadowOf(player).setCurrentPosition(500);
        play.performClick();
        assertTrue(player.isPlaying());
        assertEquals(0, player.getCurrentPosition());
    }
}
