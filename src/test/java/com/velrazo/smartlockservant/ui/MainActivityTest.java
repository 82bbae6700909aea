package com.velrazo.smartlockservant.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.velrazo.smartlockservant.Config;
import com.velrazo.smartlockservant.R;
import com.velrazo.smartlockservant.ServerTestBase;
import com.velrazo.smartlockservant.model.Room;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logs in with the zhangli account, opens the room grid and waits for the server's six rooms. It
 * then checks what each cell shows, what the power and lock controls do, and where taps lead.
 * Cells are built through the adapter's getView, so their controls act on the same Room objects
 * the adapter holds.
 */
public class MainActivityTest extends ServerTestBase {

    private MainActivity main;
    private GridView grid;

    @Before
    public void showRooms() throws InterruptedException {
        login("zhangli", "123456");
        main = start(MainActivity.class);
        grid = main.findViewById(R.id.gvRoom);
        // Waiting for six rooms also confirms that the fetch in onResume filled the adapter.
        waitFor(() -> grid.getAdapter().getCount() == 6);
    }

    /**
     * Builds a new row each time, with no recycled view, so every call reflects the room's current
     * data.
     */
    private View cell(int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void roomsShowNumberStateAndTaskSign() {
        // Positions 0, 1 and 2 are the server's occupied, empty and do-not-disturb rooms, in that
        // order.
        View occupied = cell(0), empty = cell(1), noDisturb = cell(2);
        assertEquals("801房", text(occupied, R.id.tvRoomName));
        assertEquals("入住", text(occupied, R.id.tvState));
        assertEquals(main.getColor(R.color.room_be_checkin), ((TextView) occupied.findViewById(R.id.tvState)).getCurrentTextColor());
        assertEquals(View.VISIBLE, occupied.findViewById(R.id.ivTaskSign).getVisibility());
        assertEquals("空房", text(empty, R.id.tvState));
        assertEquals(View.GONE, empty.findViewById(R.id.ivTaskSign).getVisibility());
        assertEquals("免打扰", text(noDisturb, R.id.tvState));
        assertEquals(main.getColor(R.color.room_no_disturb), ((TextView) noDisturb.findViewById(R.id.tvRoomName)).getCurrentTextColor());
    }

    @Test
    public void powerIconSwitchesTheRoomsPower() throws InterruptedException {
        Room room = (Room) grid.getAdapter().getItem(0);
        assertEquals(1, room.getGetPower());
        // After the server agrees, the occupied room's power on the same Room object changes from
        // 1 to 0.
        cell(0).findViewById(R.id.tvPower).performClick();
        waitForToast("电源已关闭");
        assertEquals(0, room.getGetPower());
        Room noDisturb = (Room) grid.getAdapter().getItem(2);
        // The do-not-disturb room refuses the power switch, and its power stays 1.
        cell(2).findViewById(R.id.tvPower).performClick();
        waitForToast("客人已设免打扰，不能操作电源");
        assertEquals(1, noDisturb.getGetPower());
    }

    @Test
    public void lockIconAsksForThePasswordAndUnlocks() throws InterruptedException {
        cell(1).findViewById(R.id.tvLock).performClick();
        // Typing the password one key at a time is enough to send the unlock; the test never
        // presses a confirm button.
        type((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_pdw), "2345");
        waitForToast("门已开");
        cell(1).findViewById(R.id.tvLock).performClick();
        // A wrong password produces the failure toast instead of the door-open toast.
        type((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_pdw), "0000");
        waitForToast("开门失败！请稍候重试！");
        cell(1).findViewById(R.id.tvLock).performClick();
        // Pasting the whole password in one edit must unlock exactly once. A count other than 1
        // means the request went out twice or not at all.
        assertEquals(1, paste((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_pdw), "2345"));
        assertEquals("门已开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingARoomOpensItsTasksAndHistoryIsOneTapAway() {
        // Room 0 has id 1 and number 801, and both values reach RoomTaskActivity as string extras.
        grid.performItemClick(cell(0), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomTaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra(Config.ROOM_ID));
        assertEquals("801", next.getStringExtra(Config.ROOM_NO));
        main.findViewById(R.id.tvHistory).performClick();
        assertEquals(TaskHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
