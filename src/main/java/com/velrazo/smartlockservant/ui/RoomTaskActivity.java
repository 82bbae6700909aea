/*
 * Shows one room's task list and lets on-duty staff complete tasks, unlock the door with a
 * password and switch the room's power. The room id and number arrive as intent extras. initData
 * fetches the header details and the task items into the list the adapter reads, and a pull-down
 * or a completed task runs it again. The door dialog sends the password by itself once four
 * characters are typed. After a successful unlock, a background thread waits three seconds and
 * then has the handler close the dialog that dialog_open refers to at that moment.
 */
package com.velrazo.smartlockservant.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrazo.smartlockservant.AppContext;
import com.velrazo.smartlockservant.Config;
import com.velrazo.smartlockservant.R;
import com.velrazo.smartlockservant.api.base.HttpCallBack;
import com.velrazo.smartlockservant.api.base.HttpClient;
import com.velrazo.smartlockservant.api.base.ResponseBean;
import com.velrazo.smartlockservant.base.BaseApplication;
import com.velrazo.smartlockservant.model.entity.RoomTaskEntity;
import com.velrazo.smartlockservant.myinterface.ListItemClickHelp;
import com.velrazo.smartlockservant.ui.activity.adapter.RoomTaskAdapter;
import com.velrazo.smartlockservant.ui.activity.base.BaseActivity;
import com.velrazo.smartlockservant.widget.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * - 本类描述:房间任务
 */
public class RoomTaskActivity extends BaseActivity implements ListItemClickHelp,
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    /**
     * The pull-to-refresh widget wraps lv_Task, the inner ListView that holds the header row at
     * position 0 followed by the adapter rows.
     */
    private PullToRefreshListView pullToRefreshListView;
    private ListView lv_Task;
    private RoomTaskAdapter adapter;
    /**
     * Shared with the adapter: initData clears and refills it and then notifies the adapter, and
     * both click handlers index into it directly.
     */
    private List<RoomTaskEntity> list = new ArrayList<RoomTaskEntity>();
    /**
     * Looked up twice: first in the activity layout by initView, then replaced by the header's
     * view in getTaskHeadView.
     */
    private LinearLayout lin_Person;
    private TextView tv_state, tv_Name, tv_Title, tv_OpenDoor, tvCutOff;
    /**
     * room_Id goes with every power, task-list and unlock request; room_No becomes the title and
     * is passed on to the task details screen.
     */
    private String room_Id, room_No;
    /**
     * Always refers to the most recently built password dialog. The handler, openDoor and the
     * failure dialog all dismiss it through this field.
     */
    private Dialog dialog_open;
    private TextView tv_OpenDoor_In;
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting intent must carry extras with ROOM_ID and ROOM_NO, because getExtras gives
        // null when there are none.
        Bundle bundle = getIntent().getExtras();
        room_Id = bundle.getString(Config.ROOM_ID);
        room_No = bundle.getString(Config.ROOM_NO);
        // Order matters. initView creates the header's tv_Name and tv_state, which the initData
        // callback writes to, and setOnClickListener uses the list views that initView looks up.
        onBack();
        initView();
        initData();
        setOnClickListener();
        share = getSharedPreferences(Config.OPENDOOR_PWD, MODE_PRIVATE);
    }

    @Override
    protected void onDestroy() {
        // The adapter is created in initView, so this relies on onCreate having got that far.
        adapter.stop();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_task;
    }

    @Override
    protected boolean hasToolBar() {
        return false;
    }

    private void onBack() {
        // The back image simply finishes the activity, with no result set.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        tvCutOff = findViewById(R.id.tvCutOff);
        tv_Title = findViewById(R.id.tv_Title);
        tv_Title.setText(room_No);
        tv_OpenDoor = findViewById(R.id.tv_OpenDoor);
        lin_Person = findViewById(R.id.lin_Person);
        pullToRefreshListView = findViewById(R.id.lv_Task);
        // The header is added before setAdapter, which older platform versions require before a
        // ListView will show a header.
        lv_Task = pullToRefreshListView.getRefreshableView();
        adapter = new RoomTaskAdapter(list, getApplicationContext(), this);
        lv_Task.addHeaderView(getTaskHeadView());
        lv_Task.setAdapter(adapter);

    }

    private void setOnClickListener() {
        tvCutOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label chooses the operation: while it reads the turn-on string, "1"
                // is sent, otherwise "2". The server's reply then sets the label, so after code
                // "1" it reads turn-off and the next tap sends "2".
                if (tvCutOff.getText().equals(getString(R.string.ele_turn_on))) {
                    getPower(room_Id, "1");
                } else {
                    getPower(room_Id, "2");
                }
            }
        });
        // BOTH turns on pull-down and pull-up, which lead to onPullDownToRefresh and
        // onPullUpToRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(this);
        lv_Task.setOnItemClickListener(this);
        tv_OpenDoor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The password dialog opens only while the stored on-duty property equals
                // SERVICE_ONDUTY; in any other state the user just gets a toast.
                if (AppContext.getProperty(Config.IS_ON_DUTY).equals(Config.SERVICE_ONDUTY)) {
                    getDialog_OpenDoor(room_Id);
                } else {
                    BaseApplication.toast("您 还未上班，不能开门");
                }

            }
        });
    }

    /**
     * operation is "1" or "2", chosen by the cut-off button. onStart shows a progress dialog, and
     * both onSuccess and onFailure dismiss it.
     */
    void getPower(String room_id, String operation) {
        HttpClient.instance().getPower(room_id, operation, new HttpCallBack() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                PowerEntity data = responseBean.getData(PowerEntity.class);
                ProgressDialog.disMiss();
                try {
                    // Codes -1, -2 and -3 only show the server's message, and 1 and 2 also flip
                    // the button label; any other code leaves the label unchanged. A null data or
                    // code throws inside the try, so it ends in the failure toast.
                    if (data.getCode().equals("-1")) {
                        BaseApplication.toast(data.getMsg());
                    } else if (data.getCode().equals("-2")) {
                        BaseApplication.toast(data.getMsg());
                    } else if (data.getCode().equals("-3")) {
                        BaseApplication.toast(data.getMsg());
                    } else if (data.getCode().equals("1")) {
                        BaseApplication.toast(data.getMsg());
                        tvCutOff.setText(getString(R.string.ele_turn_off));
                    } else if (data.getCode().equals("2")) {
                        BaseApplication.toast(data.getMsg());
                        tvCutOff.setText(getString(R.string.ele_turn_on));
                    }
                } catch (Exception e) {
                    toastFail("操作失败，请稍候再试！");
                }
            }

            @Override
            public void onStart() {
                ProgressDialog.show(mContext, R.string.on_loading);
                super.onStart();
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                ProgressDialog.disMiss();
                toastFail("操作失败，请检查网络后重试！");
            }
        });
    }

    /**
     * Holds the power reply. Only getCode and getMsg are read here; return_value is carried but
     * never used in this screen.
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

    private View getTaskHeadView() {
        // The header is inflated with no parent. Its tv_state and tv_Name are the views that
        // initData fills in later.
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.room_task_headview, null);
        lin_Person = view.findViewById(R.id.lin_Person);
        lin_Person.setVisibility(View.VISIBLE);
        tv_state = view.findViewById(R.id.tv_state);
        tv_Name = view.findViewById(R.id.tv_Name);

        return view;
    }

    /**
     * Fetches the room's header details and task items. The reply is parsed as JSON from
     * responseBean.toString(). Every path then ends the refresh spinner, on success as well as on
     * failure.
     */
    private void initData() {
        HttpClient.instance().get_room_task_list(room_Id,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        AppContext.toLog(responseBean.toString());
                        try {
                            JSONObject json = new JSONObject(responseBean
                                    .toString());
                            JSONObject result_object = json
                                    .getJSONObject("result");
                            // The room_no and ID values are discarded, but getString throws if
                            // either key is missing, so their absence sends the code to the
                            // fallback header in the catch.
                            result_object.getString("room_no");
                            String status = result_object.getString("status");
                            String customer_name = result_object
                                    .getString("customer_list");
                            result_object.getString("ID");
                            tv_Name.setText(customer_name);
                            // Status "1" through "6" each choose a status string; any other value
                            // leaves the previous text in place.
                            if (status.equals("1")) {
                                tv_state.setText(R.string.room_task_status01);
                            } else if (status.equals("2")) {
                                tv_state.setText(R.string.room_task_status02);
                            } else if (status.equals("3")) {
                                tv_state.setText(R.string.room_task_status03);
                            } else if (status.equals("4")) {
                                tv_state.setText(R.string.room_task_status04);
                            } else if (status.equals("5")) {
                                tv_state.setText(R.string.room_task_status05);
                            } else if (status.equals("6")) {
                                tv_state.setText(R.string.room_task_status06);
                            }
                            JSONArray items = result_object
                                    .getJSONArray("items");
                            list.clear();
                            RoomTaskEntity entity;
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject object = items.getJSONObject(i);
                                entity = new RoomTaskEntity();
                                entity.parseToJson(object);
                                list.add(entity);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // When parsing fails, the header shows the first status string and the
                            // empty-room text in place of a customer name.
                            tv_state.setText(R.string.room_task_status01);
                            tv_Name.setText(R.string.RoomTASK_Empty);
                        }
                        // This runs on every path, including the parse-failure path.
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        super.onFailure(error, message);
                        pullToRefreshListView.onRefreshComplete();
                    }
                });

    }

    @Override
    public void onClick(View item, View widget, int position, int which) {
        // The position from the adapter's item callback is used as-is as the index into list.
        initSetDone(list.get(position).getTask_id());
    }

    private void initSetDone(String task_id) {
        // If result is true, the user gets a toast and initData reloads the list; if false, a
        // failure toast. A reply that is not valid JSON is only logged, and the list stays as it
        // is.
        HttpClient.instance().set_attendant_task_done(task_id,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        AppContext.toLog("wancheng" + responseBean.toString());
                        try {
                            JSONObject object = new JSONObject(responseBean
                                    .toString());
                            boolean result = object.getBoolean("result");
                            if (result) {
                                BaseApplication.toast("该任务已完成");
                                initData();
                            } else {
                                BaseApplication.toast(R.string.OK_TASK_FAILURE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        BaseApplication.toast("加载数据");
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The header row reports id -1 and is skipped. For the other rows, id is taken as the
        // index into list, so the adapter's item ids must match list positions.
        if (id != -1) {
            Intent intent = new Intent(getApplicationContext(),
                    TaskInfoActivity.class);
            intent.putExtra(Config.KEY_TASK_ID, list.get((int) id).getTask_id());
            intent.putExtra(Config.TASK_TIME, list.get((int) id)
                    .getCreate_time());
            intent.putExtra(Config.TASK_STATUS, list.get((int) id)
                    .getTask_state());
            intent.putExtra(Config.ROOM_NO, room_No);
            startActivity(intent);
        }

    }

    /**
     * 开门密码dialog
     */
    private void getDialog_OpenDoor(final String room_id) {
        // Each call builds a new dialog and overwrites dialog_open, so later dismiss calls act on
        // this newest one.
        dialog_open = new Dialog(RoomTaskActivity.this, R.style.OrderDialog);
        final View view = LayoutInflater.from(RoomTaskActivity.this).inflate(
                R.layout.dialog_opendoor01, null);
        dialog_open.setContentView(view);
        final EditText ed_pdw = view.findViewById(R.id.ed_pdw);
        // Stored in a field and also handed to openDoor, which writes the opened-door text into
        // it.
        tv_OpenDoor_In = view.findViewById(R.id.tv_OpenDoor_In);
        View tv_Cancel = view.findViewById(R.id.tv_cancel);

        tv_Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_open.dismiss();
            }
        });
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
                // Four characters make a complete password, however many one edit inserted. The
                // trimmed text is sent once as unlock_password and the dialog stays open for the
                // result.
                if (s.length() == 4) {
                    openDoor(room_id, ed_pdw.getText().toString().trim(),
                            tv_OpenDoor_In);
                }
            }
        });
        ed_pdw.setFocusableInTouchMode(true);
        ed_pdw.setFocusable(true);
        ed_pdw.requestFocus();
        // The keyboard request is delayed 300 ms after show so the dialog and field are in place.
        // The timer cancels itself after its single run, and run happens on the timer's own
        // thread.
        final Timer timer = new Timer();
        dialog_open.show();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) ed_pdw
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(ed_pdw, 0);
                timer.cancel();
            }
        }, 300);
    }

    /**
     * 开门
     */
    private void openDoor(String roomid, String unlock_password,
                          final TextView tv_OpenDoor_In) {
        // The reply's result string chooses the outcome. "1" means unlocked: a toast, the power
        // button becomes visible, and the dialog closes three seconds later through the handler.
        // "2" closes the dialog and opens the failure dialog, and "3" closes it with a
        // do-not-disturb toast. Any other value, or a network failure, leaves the dialog open,
        // while invalid JSON closes it.
        HttpClient.instance().service_Unlock(roomid, unlock_password,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        AppContext.toLog(responseBean.toString());
                        try {
                            JSONObject object = new JSONObject(responseBean
                                    .toString());
                            String result = object.getString("result");
                            if (result.equals("1")) {
                                BaseApplication.toast("门已开");
                                // The power button appears only once the door has opened in this
                                // activity.
                                tvCutOff.setVisibility(View.VISIBLE);
                                tv_OpenDoor_In
                                        .setText(R.string.dialog_service_opendoor_In);
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(3000);
                                            // 延时后关闭开门对话框
                                            handle.sendEmptyMessage(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                            } else if (result.equals("2")) {
                                if (dialog_open.isShowing()) {
                                    dialog_open.dismiss();
                                }
                                getDialog_OpenDoorFailure(result);
                            } else if (result.equals("3")) {
                                if (dialog_open.isShowing()) {
                                    dialog_open.dismiss();
                                }
                                BaseApplication.toast("客户已免打扰，不能开门");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog_open.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        super.onFailure(error, message);

                    }
                });
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and can
     * dismiss the dialog posted from the sleeping thread.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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
     * 开门失败
     */
    private void getDialog_OpenDoorFailure(String result) {
        // The failure dialog offers three choices: retry, contact, or cancel.
        final Dialog dialog_OpenDoor = new Dialog(RoomTaskActivity.this,
                R.style.OrderDialog);
        View openview = LayoutInflater.from(RoomTaskActivity.this).inflate(
                R.layout.dialogopendoor_failure, null);
        dialog_OpenDoor.setContentView(openview);
        TextView tv_agin = openview.findViewById(R.id.tv_agin);
        TextView tv_Contact = openview.findViewById(R.id.tv_Contact);
        tv_agin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry closes the old password dialog, opens a fresh one for room_Id, and then
                // closes this failure dialog.
                dialog_open.dismiss();
                getDialog_OpenDoor(room_Id);
                dialog_OpenDoor.dismiss();
            }
        });
        tv_Contact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseApplication.toast("联系前台妹妹。。");
                // ACTION_DIAL with no number opens the dialer empty. Both dialogs then close.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                startActivity(intent);
                dialog_OpenDoor.dismiss();
                dialog_open.dismiss();
            }
        });
        View tv_Cancel = openview.findViewById(R.id.tv_cancel);
        tv_Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes both this dialog and the password dialog behind it.
                dialog_OpenDoor.dismiss();
                dialog_open.dismiss();
            }
        });
        dialog_OpenDoor.show();
    }
}
