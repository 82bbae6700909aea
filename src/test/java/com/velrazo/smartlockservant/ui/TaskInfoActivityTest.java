/*
 * Exercises TaskInfoActivity, the single-task screen, for claiming, completing, unlocking, history
 * mode and voice notes. The @Before logs in. open builds the screen with the task id and history
 * flag as extras and waits until the task name is filled, which marks the detail as loaded.
 * Dialogs are taken as the latest one shown, so claim and the door tests rely on the click that
 * just opened them.
 */
package com.velrazo.smartlockservant.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrazo.smartlockservant.Config;
import com.velrazo.smartlockservant.R;
import com.velrazo.smartlockservant.ServerTestBase;
import com.velrazo.smartlockservant.model.entity.TaskInfoEntity;
import com.velrazo.smartlockservant.util.encrypt.Base64Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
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
import static org.junit.Assert.assertTrue;

public class TaskInfoActivityTest extends ServerTestBase {

    @Before
    public void logIn() throws InterruptedException {
        login("zhangli", "123456");
    }

    private static TaskInfoActivity open(String taskId, boolean history) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskInfoActivity.class)
                .putExtra("key_task_id", taskId).putExtra(Config.TASKHISTORY, history);
        TaskInfoActivity activity = Robolectric.buildActivity(TaskInfoActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_TaskName);
        waitFor(() -> name.length() > 0);
        return activity;
    }

    private static int visibility(TaskInfoActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Taps claim and confirms it. */
    private static void claim(TaskInfoActivity activity) {
        activity.findViewById(R.id.iv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void unassignedTaskIsClaimedThenCompletedAndThePageCloses() throws InterruptedException {
        // Both screens load task 101 while it is still unassigned. After the first claims it, the
        // second screen's claim reaches a task that is already taken and fails.
        TaskInfoActivity activity = open("101", false), late = open("101", false);
        assertEquals("801", text(activity, R.id.tv_Title));
        assertEquals("陈先生", text(activity, R.id.tv_Name));
        assertEquals("已经入住", text(activity, R.id.tv_state));
        assertEquals("请送两瓶矿泉水", text(activity, R.id.tv_content));
        // An unclaimed task offers only the claim button. Once claimed, that button gives way to
        // complete and open-door.
        assertEquals(View.VISIBLE, visibility(activity, R.id.iv_add));
        assertEquals(View.GONE, visibility(activity, R.id.bn_Complete));
        assertEquals(View.GONE, visibility(activity, R.id.tv_OpenDoor));
        claim(activity);
        waitForToast("任务添加成功");
        assertEquals(View.GONE, visibility(activity, R.id.iv_add));
        assertEquals(View.VISIBLE, visibility(activity, R.id.bn_Complete));
        assertEquals(View.VISIBLE, visibility(activity, R.id.tv_OpenDoor));
        claim(late);
        waitForToast("领取任务失败");
        // Completing the task closes the page, so the wait ends once the activity is finishing.
        activity.findViewById(R.id.bn_Complete).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void doorOpensAndThePowerSwitchReportsTheServersRefusal() throws InterruptedException {
        // Task 102 needs no claim before its door button is tapped here.
        TaskInfoActivity activity = open("102", false);
        activity.findViewById(R.id.tv_OpenDoor).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type((EditText) dialog.findViewById(R.id.ed_pdw), "1234");
        waitForToast("门已开");
        TextView power = activity.findViewById(R.id.tvCutOff);
        assertEquals(View.VISIBLE, power.getVisibility());
        // This room's power is already on, so the switch-on request is refused and the label keeps
        // offering 开电 (power on).
        power.performClick();
        waitForToast("电源已是开启状态");
        assertEquals("开电", power.getText().toString());
    }

    @Test
    public void pastedPasswordSendsOneUnlock() throws InterruptedException {
        open("102", false).findViewById(R.id.tv_OpenDoor).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // paste's result must be 1, and the password dialog stays the latest one, so no failure
        // dialog followed.
        assertEquals(1, paste((EditText) dialog.findViewById(R.id.ed_pdw), "1234"));
        assertEquals("门已开", ShadowToast.getTextOfLatestToast());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void historyModeHidesEveryAction() throws InterruptedException {
        // In history mode the content still shows, but the room state and all three action
        // controls are hidden.
        TaskInfoActivity activity = open("221", true);
        assertEquals("补充洗漱用品", text(activity, R.id.tv_content));
        for (int id : new int[]{R.id.lin_RoomState, R.id.bn_Complete, R.id.tv_OpenDoor, R.id.iv_add}) {
            assertEquals(View.GONE, visibility(activity, id));
        }
    }

    @Test
    public void voiceNotePlaysAndASecondTapStopsIt() throws Exception {
        TaskInfoActivity activity = open("102", false);
        // Task 102 is a voice task, so the clip length shows and the text line is hidden.
        assertEquals("1s", text(activity, R.id.tv_Mp3_Time));
        assertEquals(View.VISIBLE, visibility(activity, R.id.lin_Mp3));
        assertEquals(View.GONE, visibility(activity, R.id.tv_content));
        File clip = new File(activity.getCacheDir().getParent(), "temp.mp3");
        // ShadowMediaPlayer only plays a path it has media info for: here temp.mp3 beside the
        // cache directory, with 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ImageView play = activity.findViewById(R.id.iv_Mp3);
        MediaPlayer player = ReflectionHelpers.getField(activity, "mMediaPlayer");
        play.performClick();
        assertTrue(player.isPlaying());
        TaskInfoEntity task = ReflectionHelpers.getField(activity, "entity");
        assertArrayEquals(Base64Utils.decode(task.getContent().split("-2")[1]), Files.readAllBytes(clip.toPath()));
        assertTrue(play.getDrawable() instanceof AnimationDrawable);
        // On this screen a second tap stops playback and removes the animation. On a room task
        // row, a second tap restarts the clip instead.
        play.performClick();
        assertFalse(player.isPlaying());
        assertFalse(play.getDrawable() instanceof AnimationDrawable);
    }
}
