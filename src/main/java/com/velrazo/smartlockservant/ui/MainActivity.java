/*
 * Room grid. onCreate connects the adapter to mRoomList and sets up the tap handlers. Every
 * onResume asks the server for the room list again and replaces the adapter's contents with the
 * Gson-parsed rooms. Tapping a room opens its tasks, passing the room's id and number; the history
 * label opens the task history.
 */
package com.velrazo.smartlockservant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velrazo.smartlockservant.Config;
import com.velrazo.smartlockservant.R;
import com.velrazo.smartlockservant.api.base.HttpCallBack;
import com.velrazo.smartlockservant.api.base.HttpClient;
import com.velrazo.smartlockservant.api.base.ResponseBean;
import com.velrazo.smartlockservant.model.Room;
import com.velrazo.smartlockservant.ui.activity.adapter.RoomAdapter;
import com.velrazo.smartlockservant.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间列表；每次回到本页都重新读取房间状态
 */
public class MainActivity extends BaseActivity {

    /**
     * Handed to RoomAdapter. onItemClick looks up rooms here by the clicked position, so this list
     * has to match what the grid shows.
     */
    List<Room> mRoomList = new ArrayList<>();
    RoomAdapter mRoomAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView gvRoom = findViewById(R.id.gvRoom);
        mRoomAdapter = new RoomAdapter(this, mRoomList);
        gvRoom.setAdapter(mRoomAdapter);
        gvRoom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Room room = mRoomList.get(position);
                Intent intent = new Intent(mContext, RoomTaskActivity.class);
                intent.putExtra(Config.ROOM_ID, room.getRoom_id());
                intent.putExtra(Config.ROOM_NO, room.getRoom_no());
                startActivity(intent);
            }
        });
        findViewById(R.id.tvHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, TaskHistoryActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        HttpClient.instance().get_room_list(new HttpCallBack() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Clearing before adding means that returning from a room's tasks shows fresh
                // states instead of appending a second copy.
                mRoomAdapter.clear();
                // Each Room's fields are filled by Gson from the keys in the reply's result array.
                mRoomAdapter.addAll(responseBean.getListDataWithGson(Room.class));
            }
        });
    }

    @Override
    protected boolean hasToolBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
