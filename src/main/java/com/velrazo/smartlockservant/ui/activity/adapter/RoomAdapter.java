/*
 * Binds a list of rooms to list cells and handles two actions per row. Each bind colors the room
 * label, state text and state icon by the room's status code, and shows the task marker unless the
 * task flag is "0". A tap on the power icon sends a power request whose reply may change the
 * room's power flag. A tap on the lock icon, while the room's open-door flag is 0, opens a
 * password dialog that sends an unlock request when the typed length reaches four. The dialog and
 * its label live in fields shared by the dialog builder, the unlock callback and the handler that
 * closes the dialog three seconds after a successful unlock.
 */
package com.velrazo.smartlockservant.ui.activity.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrazo.smartlockservant.AppContext;
import com.velrazo.smartlockservant.R;
import com.velrazo.smartlockservant.api.base.HttpCallBack;
import com.velrazo.smartlockservant.api.base.HttpClient;
import com.velrazo.smartlockservant.api.base.ResponseBean;
import com.velrazo.smartlockservant.base.BaseApplication;
import com.velrazo.smartlockservant.model.Room;
import com.velrazo.smartlockservant.widget.dialog.ProgressDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomAdapter extends BaseAdapter {

    /**
     * Used to inflate cells, read strings and colors, build the unlock dialog and anchor the
     * progress display.
     */
    Context mContext;
    /**
     * The list passed in is kept by reference, so clear and addAll change the caller's list as
     * well.
     */
    List<Room> mRoomList;

    public RoomAdapter(Context context, List<Room> roomList) {
        mContext = context;
        mRoomList = roomList;
    }

    /**
     * Empties the list and notifies so the view redraws with no rows.
     */
    public void clear() {
        mRoomList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows without filtering duplicates, then notifies once for the
     * whole batch.
     */
    public void addAll(List<Room> roomList) {
        mRoomList.addAll(roomList);
        notifyDataSetChanged();
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public List<Room> getmRoomList() {
        return mRoomList;
    }

    /**
     * Swaps the list without notifying; the view keeps its old rows until notifyDataSetChanged is
     * called.
     */
    public void setmRoomList(List<Room> mRoomList) {
        this.mRoomList = mRoomList;
    }

    @Override
    public int getCount() {
        return mRoomList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRoomList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row's place rather than the room and
        // changes after clear or addAll.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a fresh view is inflated; its six child views are found once and kept in a ListCell
        // tag, and recycled views reuse that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.fragment_main_room_cell, null);
            // 此处可以添加cell中的子控件到viewHolder中
            convertView.setTag(new ListCell(convertView.findViewById(R.id.tvRoomName),
                    convertView.findViewById(R.id.ivStateSign),
                    convertView.findViewById(R.id.ivTaskSign),
                    convertView.findViewById(R.id.tvState),
                    convertView.findViewById(R.id.tvLock),
                    convertView.findViewById(R.id.tvPower)
            ));
        }
        // 将ViewHolder中的子控件取出进行赋值操作
        final ListCell lc = (ListCell) convertView.getTag();
        // The room is final so both click listeners below capture this row's room; they are set
        // again on every bind, so a recycled view acts on the room it currently shows.
        final Room room = mRoomList.get(position);
        lc.getTvRoomName().setText(room.getRoom_no() + mContext.getString(R.string.room));//设置房号
        // Any flag other than "0" shows the marker; the flag must not be null because equals is
        // called on it.
        if (room.getTask_flag().equals("0")) {
            lc.getIvTaskSign().setVisibility(View.GONE);
        } else {
            lc.getIvTaskSign().setVisibility(View.VISIBLE);
        }
        lc.getIvPower().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Operation "1" is sent when the flag is 0, and "2" otherwise. Only a reply with
                // code "1" or "2" changes the flag, so a refused or failed request leaves it as it
                // was.
                if (room.getGetPower() == 0) {
                    getPower(room, "1");
                } else {
                    getPower(room, "2");
                }
            }
        });

        lc.getIvLock().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a room whose open-door flag is 0 gets the dialog; any other value makes the
                // tap do nothing.
                if (room.getOpenDoor() == 0) {
                    getDialog_OpenDoor(room.getRoom_id());
                }
            }
        });
        // Codes "1" and "3" to "7" each set the label color, state text and icon. Any other code
        // matches no case and leaves those three as the previous bind of this view set them.
        switch (room.getStatus()) {
            case "1":
                lc.getTvRoomName().setTextColor(mContext.getResources().getColor(R.color.room_empty));
                lc.getTvState().setTextColor(mContext.getResources().getColor(R.color.room_empty));
                lc.getTvState().setText("空房");
                lc.getIvStateSign().setImageResource(R.drawable.room_empty);
                break;
            case "3":
                lc.getTvRoomName().setTextColor(mContext.getResources().getColor(R.color.room_be_checkin));
                lc.getTvState().setTextColor(mContext.getResources().getColor(R.color.room_be_checkin));
                lc.getIvStateSign().setImageResource(R.drawable.room_be_checkin);
                lc.getTvState().setText("入住");
                break;
            case "4":
                lc.getTvRoomName().setTextColor(mContext.getResources().getColor(R.color.room_check));
                lc.getTvState().setTextColor(mContext.getResources().getColor(R.color.room_check));
                lc.getIvStateSign().setImageResource(R.drawable.room_check);
                lc.getTvState().setText("待检查");
                break;
            // "5" and "6" reuse the color of "4" and differ from it only in icon and text.
            case "5":
                lc.getTvRoomName().setTextColor(mContext.getResources().getColor(R.color.room_check));
                lc.getTvState().setTextColor(mContext.getResources().getColor(R.color.room_check));
                lc.getIvStateSign().setImageResource(R.drawable.room_clean);
                lc.getTvState().setText("待清洁");
                break;
            case "6":
                lc.getTvRoomName().setTextColor(mContext.getResources().getColor(R.color.room_check));
                lc.getTvState().setTextColor(mContext.getResources().getColor(R.color.room_check));
                lc.getIvStateSign().setImageResource(R.drawable.director_check);
                lc.getTvState().setText("待主管检查");
                break;
            case "7":
                lc.getTvRoomName().setTextColor(mContext.getResources().getColor(R.color.room_no_disturb));
                lc.getTvState().setTextColor(mContext.getResources().getColor(R.color.room_no_disturb));
                lc.getIvStateSign().setImageResource(R.drawable.room_no_disturb);
                lc.getTvState().setText("免打扰");
                break;
        }
        return convertView;
    }

    /**
     * Holds the six child views of one cell so that binding does not search the layout again.
     */
    class ListCell {
        TextView tvRoomName;
        ImageView ivStateSign;
        ImageView ivTaskSign;
        TextView tvState;
        ImageView ivLock;

        public ImageView getIvLock() {
            return ivLock;
        }

        public void setIvLock(ImageView ivLock) {
            this.ivLock = ivLock;
        }

        public ImageView getIvPower() {
            return ivPower;
        }

        public void setIvPower(ImageView ivPower) {
            this.ivPower = ivPower;
        }

        ImageView ivPower;

        /**
         * Argument order must match the lookups in getView: name, state icon, task icon, state
         * text, lock icon, power icon.
         */
        public ListCell(TextView tvRoomName, ImageView ivStateSign, ImageView ivTaskSign, TextView tvState, ImageView ivLock, ImageView ivPower) {
            this.tvRoomName = tvRoomName;
            this.ivStateSign = ivStateSign;
            this.ivTaskSign = ivTaskSign;
            this.tvState = tvState;
            this.ivLock = ivLock;
            this.ivPower = ivPower;
        }

        public TextView getTvRoomName() {
            return tvRoomName;
        }

        public void setTvRoomName(TextView tvRoomName) {
            this.tvRoomName = tvRoomName;
        }

        public TextView getTvState() {
            return tvState;
        }

        public void setTvState(TextView tvState) {
            this.tvState = tvState;
        }

        public ImageView getIvStateSign() {
            return ivStateSign;
        }

        public void setIvStateSign(ImageView ivStateSign) {
            this.ivStateSign = ivStateSign;
        }

        public ImageView getIvTaskSign() {
            return ivTaskSign;
        }

        public void setIvTaskSign(ImageView ivTaskSign) {
            this.ivTaskSign = ivTaskSign;
        }
    }

    /**
     * Sends the room id and operation; onStart shows the progress display and both outcomes close
     * it. Codes "-1", "-2" and "-3" only show the message, "1" sets the flag to 1, "2" sets it to
     * 0, and any other code shows nothing. Example: flag 0, a tap sends "1", reply "1" sets the
     * flag to 1, so the next tap sends "2". getView draws nothing from this flag; it only decides
     * the next tap's operation.
     */
    void getPower(final Room room, String operation) {
        final String room_id = room.getRoom_id();
        HttpClient.instance().getPower(room_id, operation, new HttpCallBack() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // A null entity or null code throws inside the try below and ends in the generic
                // failure toast, with the flag unchanged.
                final PowerEntity networkEntity = responseBean
                        .getData(PowerEntity.class);
                // Dismissed before the code is read, so it closes for every parsed reply, unknown
                // codes included.
                ProgressDialog.disMiss();
                try {
                    if (networkEntity.getCode().equals("-1")) {
                        BaseApplication.toast(networkEntity.getMsg());
                    } else if (networkEntity.getCode().equals("-2")) {
                        BaseApplication.toast(networkEntity.getMsg());
                    } else if (networkEntity.getCode().equals("-3")) {
                        BaseApplication.toast(networkEntity.getMsg());
                    } else if (networkEntity.getCode().equals("1")) {
                        BaseApplication.toast(networkEntity.getMsg());
                        room.setGetPower(1);
                    } else if (networkEntity.getCode().equals("2")) {
                        BaseApplication.toast(networkEntity.getMsg());
                        room.setGetPower(0);
                    }
                } catch (Exception e) {
                    BaseApplication.toast("操作失败，请稍候再试！");
                }
            }

            @Override
            public void onStart() {
                ProgressDialog.show(mContext, R.string.on_loading);
                super.onStart();
            }

            @Override
            public void onFailure(String HttpStatus, String data) {
                // A transport failure leaves the flag as it was and only reports a network error.
                super.onFailure(HttpStatus, data);
                ProgressDialog.disMiss();
                BaseApplication.toast("操作失败，请检查网络后重试！");
            }
        });

    }

    /**
     * Holds the most recently built unlock dialog; the unlock callback and the handler reach it
     * through this field, so a newer dialog replaces the one they would close.
     */
    Dialog dialog_open;
    TextView tv_OpenDoor_In;

    /**
     * Builds a new dialog on every call. Cancel closes it, the password field sends an unlock
     * request whenever its length becomes exactly four, and the keyboard is asked for after the
     * dialog is shown.
     */
    private void getDialog_OpenDoor(final String room_id) {
        dialog_open = new Dialog(mContext, R.style.OrderDialog);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_opendoor01, null);

        dialog_open.setContentView(view);

        final EditText ed_pdw = view.findViewById(R.id.ed_pdw);
        tv_OpenDoor_In = view.findViewById(R.id.tv_OpenDoor_In);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog_open.dismiss();
            }
        });

        // 输入满4位密码时请求开门
        ed_pdw.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly four sends: typing a fifth character sends nothing,
                // while deleting one and typing it again sends a second request. The text is
                // trimmed before sending, so " 123" goes out as "123".
                if (s.length() == 4) {
                    openDoor(room_id, ed_pdw.getText().toString().trim(), tv_OpenDoor_In);
                }
            }
        });

        ed_pdw.setFocusableInTouchMode(true);
        ed_pdw.setFocusable(true);
        ed_pdw.requestFocus();
        // The timer runs on its own thread and fires once, 300 ms after show; cancel inside the
        // task ends the timer thread after that run.
        final Timer timer = new Timer();
        dialog_open.show();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) ed_pdw
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(ed_pdw, 0);
                timer.cancel();
            }

        }, 300);

    }

    /**
     * Sends the room id and password, then acts on the reply's "result": "1" toasts, changes the
     * dialog label and closes the dialog three seconds later through the handler; "2" and "3"
     * close it at once with their own toasts; any other result leaves the dialog as it is.
     */
    private void openDoor(String roomid,
                          String unlock_password, final TextView tv_OpenDoor_In) {

        HttpClient.instance().service_Unlock(
                roomid, unlock_password, new HttpCallBack() {

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        AppContext.toLog(responseBean.toString());
                        try {
                            // The reply is parsed from responseBean.toString(). A missing "result"
                            // key lands in the JSONException catch, which closes the dialog and
                            // reports the failure.
                            JSONObject jo = new JSONObject(responseBean
                                    .toString());
                            String result = jo.getString("result");
                            //1、开门成功（返回Info: result = 1） 2、开门失败 result = 2 3、客户免打扰 result = 3）
                            if (result.equals("1")) {
                                BaseApplication.toast("门已开");
                                tv_OpenDoor_In.setText(R.string.dialog_service_opendoor_In);
                                // The thread only sleeps 3000 ms; the dialog itself is closed by
                                // the handler on the thread that created the adapter, not on this
                                // worker thread.
                                new Thread(new Runnable() {//利用Runnable写一个可执行的线程
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(3000);
                                            handle.sendEmptyMessage(0);//告诉Handler去可持继执行Runanble里面的方法
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            } else if (result.equals("2")) {
                                // The dialog may already be closed by cancel, so it is only
                                // dismissed while showing.
                                if (dialog_open.isShowing()) {
                                    dialog_open.dismiss();
                                }
                                BaseApplication.toast("开门失败！请稍候重试！");
                            } else if (result.equals("3")) {
                                if (dialog_open.isShowing()) {
                                    dialog_open.dismiss();
                                }
                                BaseApplication.toast("客户已免打扰，不能开门");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unlike the result branches, this dismisses without checking
                            // isShowing.
                            dialog_open.dismiss();
                            BaseApplication.toast("开门失败！请稍候重试！");
                        }

                    }

                    // A transport failure only runs the base handling; the dialog stays open with
                    // the typed password and nothing is shown here.
                    public void onFailure(String HttpStatus, String data) {
                        super.onFailure(HttpStatus, data);

                    }
                });
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the thread that built
     * the adapter. Message 0 closes the unlock dialog if it is still showing; other values are
     * ignored.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {// 重写handleMessage方法,根据msg中what的值判断是否执行后续操作
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (dialog_open.isShowing()) {
                        dialog_open.dismiss();
                    }
                    break;

            }
        }
    };

    /**
     * Reply of the power request: getPower reads code and msg, and return_value is carried but not
     * read here.
     */
    public static class PowerEntity {

        private String code;
        private String msg;
        private String return_value;

        public PowerEntity(String code, String msg, String return_value) {
            this.code = code;
            this.msg = msg;
            this.return_value = return_value;
        }

        public PowerEntity() {
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getReturn_value() {
            return return_value;
        }

        public void setReturn_value(String return_value) {
            this.return_value = return_value;
        }
    }

}
