/*
 * Shows one service task fetched by the id passed in the intent, and lets an on-duty attendant
 * claim it, open the room door with a four-digit password, switch the room's power and mark the
 * task done. onCreate reads the extras, binds the views, attaches listeners and then calls
 * initData, whose success callback fills the shared entity and room_ID fields. The click handlers,
 * dialogs and network callbacks read those fields afterwards. Voice content is Base64 audio inside
 * the task's content string; it is written to a file and played through one reused MediaPlayer.
 * History mode hides every action control.
 */
package com.velrazo.smartlockservant.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidilbc.Codec;
import com.velrazo.smartlockservant.AppContext;
import com.velrazo.smartlockservant.Config;
import com.velrazo.smartlockservant.R;
import com.velrazo.smartlockservant.api.base.HttpCallBack;
import com.velrazo.smartlockservant.api.base.HttpClient;
import com.velrazo.smartlockservant.api.base.ResponseBean;
import com.velrazo.smartlockservant.base.BaseApplication;
import com.velrazo.smartlockservant.model.entity.TaskInfoEntity;
import com.velrazo.smartlockservant.recordbyilbc.AudioPlayer;
import com.velrazo.smartlockservant.recordbyilbc.Pcm2Wav;
import com.velrazo.smartlockservant.ui.activity.base.BaseActivity;
import com.velrazo.smartlockservant.util.DateUtil;
import com.velrazo.smartlockservant.util.encrypt.Base64Utils;
import com.velrazo.smartlockservant.widget.dialog.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvCutOff, tv_Name, tv_Title, tv_OpenDoor, tv_TaskName, tv_TaskDescription, tv_OpenDoor_In;
    private TextView tv_state, tv_content, tv_time, tv_Mp3_Time;
    private ImageView bn_Complete, iv_add;
    private LinearLayout lin_RoomState, lin_Mp3;
    private ImageView iv_Mp3;

    /**
     * Holds the most recent password dialog; each getDialog_OpenDoor call replaces it, and it is
     * dismissed by handler message 0, by openDoor's results and by the failure dialog's buttons.
     */
    private Dialog dialog_open;
    /**
     * Set only in initData's success callback; the voice button, the open-door button and the
     * retry button read room id and content from it.
     */
    private TaskInfoEntity entity;
    /**
     * task_id comes from the intent and keys the fetch, claim and done requests; room_ID is copied
     * from the fetched entity and passed to getPower.
     */
    private String task_id, task_status, task_Time, room_No, room_ID;
    /**
     * When true, room state, complete and open-door controls are hidden twice: in initView, and
     * again after initData has applied its own visibility rules.
     */
    private boolean ishistory;
    private int n;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // getExtras() must return a bundle here, so the launching intent has to carry the task id
        // extra.
        task_id = intent.getExtras().getString(Config.KEY_TASK_ID);
        ishistory = intent.getBooleanExtra(Config.TASKHISTORY, false);

        player = AudioPlayer.getInstance();
        // initView must run before setOnClicklistener, whose listeners attach to the view fields
        // it fills; initData runs last because its callback writes into those views.
        onBack();
        initView();
        setOnClicklistener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Releases the player created with the field; it can't be used after this.
        mMediaPlayer.release();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_info;
    }

    @Override
    protected boolean hasToolBar() {
        return false;
    }


    /**
     * The back arrow just finishes the activity.
     */
    private void onBack() {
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
        lin_RoomState = findViewById(R.id.lin_RoomState);
        tv_OpenDoor = findViewById(R.id.tv_OpenDoor);
        iv_add = findViewById(R.id.iv_add);
        tv_state = findViewById(R.id.tv_state);
        tv_Name = findViewById(R.id.tv_Name);
        tv_TaskName = findViewById(R.id.tv_TaskName);
        tv_TaskDescription = findViewById(R.id.tv_TaskDescription);
        tv_TaskDescription.setText(R.string.room_task_info05);
        tv_content = findViewById(R.id.tv_content);
        bn_Complete = findViewById(R.id.bn_Complete);
        iv_Mp3 = findViewById(R.id.iv_Mp3);
        lin_Mp3 = findViewById(R.id.lin_Mp3);
        tv_Mp3_Time = findViewById(R.id.tv_Mp3_Time);
        tv_time = findViewById(R.id.tv_time);
        // Applies history mode before any data arrives, so the action controls never show while
        // the request is pending.
        if (ishistory) {
            lin_RoomState.setVisibility(View.GONE);
            bn_Complete.setVisibility(View.GONE);
            tv_OpenDoor.setVisibility(View.GONE);
        }

        // Stored for pcm2wav, which takes the wav path as a parameter.
        wavFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "record.wav";
    }

    private void setOnClicklistener() {
        tvCutOff.setOnClickListener(this);
        tv_OpenDoor.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        bn_Complete.setOnClickListener(this);
        iv_Mp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content string "null" marks a task without content. Voice content has the
                // form "<seconds>-2<base64>", so for "12-2QUJD" the split gives ["12", "QUJD"] and
                // index 1 is decoded and written to temp.mp3.
                if (!entity.getContent().equals("null")) {
                    ((ImageView) v).setImageResource(R.anim.voice_from_icon);
                    byte[] decode = Base64Utils.decode(entity.getContent().split("-2")[1]);

                    String path = playMp3Path(decode);
                    voiceAnimation = (AnimationDrawable) ((ImageView) v).getDrawable();
                    voiceAnimation.start();

                    // playMusic toggles, so a second tap while audio plays stops it instead of
                    // starting again.
                    playMusic(path, voiceAnimation, (ImageView) v);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_OpenDoor://一键开门
                // Opening the door, claiming the task and completing it all require the stored
                // duty property to equal the on-duty value; the power switch has no such check.
                if (AppContext.getProperty(Config.IS_ON_DUTY).equals(Config.SERVICE_ONDUTY)) {
                    getDialog_OpenDoor(entity.getRoom_id());
                } else BaseApplication.toast("您 还未上班，不能开门");
                break;
            case R.id.iv_add://加入任务
                if (AppContext.getProperty(Config.IS_ON_DUTY).equals(Config.SERVICE_ONDUTY)) {
                    getDialog();
                } else BaseApplication.toast("您 还未上班，不能开门");
                break;
            case R.id.tvCutOff://电源开关
                // The label selects the operation: while it reads the turn-on text, "1" is sent,
                // and a success code "1" then changes it to the turn-off text, so the next tap
                // sends "2".
                if (tvCutOff.getText().equals(getString(R.string.ele_turn_on))) {
                    getPower(room_ID, "1");
                } else {
                    getPower(room_ID, "2");
                }
                break;
            case R.id.bn_Complete:
                if (AppContext.getProperty(Config.IS_ON_DUTY).equals(Config.SERVICE_ONDUTY)) {
                    initSetDone();
                } else BaseApplication.toast("亲 ，请先上班");
                break;
        }
    }


    /**
     * onStart shows the progress dialog and both outcomes dismiss it. Codes -1, -2 and -3 only
     * toast the server message, 1 and 2 also flip the switch label, and any other code changes
     * nothing visible. An exception inside the branch chain, such as a null code, ends in the
     * failure toast.
     */
    void getPower(String room_id, String operation) {
        HttpClient.instance().getPower(room_id, operation, new HttpCallBack() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                PowerEntity data = responseBean.getData(PowerEntity.class);
                ProgressDialog.disMiss();
                try {
                    if (data.getCode().equals("-1")) BaseApplication.toast(data.getMsg());
                    else if (data.getCode().equals("-2"))
                        BaseApplication.toast(data.getMsg());
                    else if (data.getCode().equals("-3"))
                        BaseApplication.toast(data.getMsg());
                    else if (data.getCode().equals("1")) {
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
     * Fills every view from one fetch. No failure handler is given here, so a failed request
     * leaves the screen at its layout defaults.
     */
    private void initData() {
        HttpClient.instance().get_Task(task_id, new HttpCallBack() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                entity = responseBean.getData(TaskInfoEntity.class);
                AppContext.toLog(entity.toString());
                tv_Name.setText(entity.getName());
                tv_Title.setText(entity.getRoom_no());
                room_No = entity.getRoom_no();
                room_ID = entity.getRoom_id();
                // create_time is converted to a long and then reformatted for display.
                String time = DateUtil.getFormatTime(DateUtil.getLongTime(entity.getCreate_time()));
                tv_time.setText(time);
                // Status and content type must be numeric strings; anything else makes parseInt
                // throw inside the callback, before any further views are filled.
                int state = Integer.parseInt(entity.getStatus());
                int content_Type = Integer.parseInt(entity.getContent_type());
                // Type 1 shows the text and type 2 shows the voice row with its duration; any
                // other type leaves the text view visible and unchanged.
                if (content_Type == 1) tv_content.setText(entity.getContent());
                else if (content_Type == 2) {
                    lin_Mp3.setVisibility(View.VISIBLE);
                    tv_content.setVisibility(View.GONE);
                    String[] split = entity.getContent().split("-2");
                    tv_Mp3_Time.setText(split[0] + "s");
                }

                // Statuses 1 to 6 each map to a fixed room-state label; any other value leaves the
                // label as it was.
                if (state == 1) {
                    tv_state.setText("空置，可预订");
                } else if (state == 2) {
                    tv_state.setText("已经预订，未入住");
                } else if (state == 3) {
                    tv_state.setText("已经入住");
                } else if (state == 4) {
                    tv_state.setText("退房，待检查");
                } else if (state == 5) {
                    tv_state.setText("检查完毕，待清洁");
                } else if (state == 6) {
                    tv_state.setText("清洁完毕，待主管检查");
                }
                tv_TaskName.setText(entity.getService_type());

                // The attendant id "null" marks an unclaimed task, so only the claim button shows;
                // a claimed task shows open-door and complete instead.
                if (entity.getAttendant_id().equals("null")) {
                    tv_OpenDoor.setVisibility(View.GONE);
                    bn_Complete.setVisibility(View.GONE);
                    iv_add.setVisibility(View.VISIBLE);
                } else {
                    tv_OpenDoor.setVisibility(View.VISIBLE);
                    bn_Complete.setVisibility(View.VISIBLE);
                    iv_add.setVisibility(View.GONE);
                }
                if (ishistory) {
                    lin_RoomState.setVisibility(View.GONE);
                    bn_Complete.setVisibility(View.GONE);
                    tv_OpenDoor.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * One player is reused for every playback; playMusic resets it before each new source.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Cleared only by handler message 1.
     */
    private boolean isPlaying = false;
    private String wavFilePath;
    private AnimationDrawable voiceAnimation;

    /**
     * Decodes iLBC into a 2 MiB scratch buffer, copies the used prefix and writes it to record.pcm
     * in the parent of the cache directory. The decoded audio must fit in 2,097,152 bytes. Returns
     * null if any file step throws.
     */
    public String playPcmPath(byte[] ilbcBytes) {
        File folder, file;
        byte[] decoded = new byte[1024 * 1024 * 2];
        int decodedBytes = Codec.instance().decode(ilbcBytes, 0, ilbcBytes.length, decoded, 0);
        byte[] decodedData = new byte[decodedBytes];
        System.arraycopy(decoded, 0, decodedData, 0, decodedData.length);

        String filePathFolder = getApplicationContext().getCacheDir().getParent() + File.separator;
        String path = null;
        try {
            folder = new File(filePathFolder);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            file = new File(folder, "record.pcm");
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening the stream truncates the file, so each call replaces the previous
            // record.pcm.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(decodedData);
            fos.flush();
            fos.close();
            path = filePathFolder + "record.pcm";
        } catch (Exception e) {
        }
        return path;
    }

    /**
     * Writes the bytes unchanged to temp.mp3 in the same directory, replacing any earlier content,
     * and returns its path, or null if a file step throws.
     */
    public String playMp3Path(byte[] mp3Bytes) {
        File folder, file;
        String filePathFolder = getApplicationContext().getCacheDir().getParent() + File.separator;
        String path = null;
        try {
            folder = new File(filePathFolder);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            file = new File(folder, "temp.mp3");
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(mp3Bytes);
            fos.flush();
            fos.close();
            path = filePathFolder + "temp.mp3";
        } catch (Exception e) {
        }
        return path;
    }

    /**
     * Toggles playback. While playing, it stops and restores the static icon. Otherwise reset()
     * puts the player back to its idle state, which setDataSource requires, and prepare() loads
     * the local file synchronously before start(). Completion or any exception restores the static
     * icon.
     */
    private void playMusic(String name, final AnimationDrawable voiceAnimation, final ImageView v) {
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                voiceAnimation.stop();
                v.setImageResource(R.drawable.chatfrom_voice_playing);
            } else {
                mMediaPlayer.reset();//把各项参数恢复到初始状态
                mMediaPlayer.setDataSource(name);
                mMediaPlayer.prepare(); //进行缓冲
                mMediaPlayer.start();
                mMediaPlayer.getDuration();    //获取音频文件长度
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        voiceAnimation.stop();
                        v.setImageResource(R.drawable.chatfrom_voice_playing);
                    }
                });
            }
        } catch (Exception e) {

            e.printStackTrace();
            voiceAnimation.stop();
            v.setImageResource(R.drawable.chatfrom_voice_playing);
        }
    }

    /**
     * Returns the given wav path, or null when conversion throws; reassigning the parameter
     * affects only this local copy.
     */
    private String pcm2wav(String pcmFilePath, String wavFilePath) {
        Pcm2Wav tool = new Pcm2Wav();
        try {
            tool.convertAudioFiles(pcmFilePath, wavFilePath);
            Log.e("TAG", "PCM Convert into Wav File Successfully");
        } catch (Exception e) {
            Log.e("TAG", "pcm failed to convert into wav File:" + e.getMessage());
            wavFilePath = null;
        }
        return wavFilePath;
    }

    private AudioPlayer player;

    /**
     * Decodes the whole clip into a 2 MiB buffer, then feeds the player 50-byte chunks between
     * startPlaying and stopPlaying.
     */
    private void playMusicbyILBC(byte[] decode, final AnimationDrawable voiceAnimation, final ImageView v) {
        byte[] decodedData = new byte[1024 * 1024 * 2];
        player.startPlaying();
        int decodeSize = Codec.instance().decode(decode, 0, decode.length, decodedData, 0);
        Log.e("settingMorningCall", "解码一次 " + decode.length + " 解码后的长度 " + decodeSize);
        byte[] bb = new byte[50];
        int j = 0;
        // Rounds up so the tail is fed: 120 decoded bytes give 3 chunks (150 bytes), the last 30
        // taken from the zero-filled part of the buffer.
        int num = (decodeSize / bb.length) + 1;
        for (int i = 0; i < num; i++) {
            System.arraycopy(decodedData, j, bb, 0, bb.length);
            player.addData(bb, bb.length);
            bb = new byte[50];
            j = j + bb.length;
        }
        player.stopPlaying();

    }


    /**
     * A response data of "true" swaps the controls exactly as initData does for a claimed task;
     * anything else dismisses the progress dialog and toasts a failure.
     */
    private void addMyTask() {
        HttpClient.instance().collarNoAttendtask(task_id, new HttpCallBack() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.getData().equals("true")) {
                    BaseApplication.toast("任务添加成功");
                    tv_OpenDoor.setVisibility(View.VISIBLE);
                    bn_Complete.setVisibility(View.VISIBLE);
                    iv_add.setVisibility(View.GONE);
                } else {
                    ProgressDialog.disMiss();
                    Toast.makeText(mContext, "领取任务失败", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Created with the activity on the main thread, so messages sent from the timer thread in
     * openDoor run here on the UI thread. Message 0 closes the password dialog if it is showing;
     * message 1 ends the voice animation.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (dialog_open.isShowing())
                        dialog_open.dismiss();
                    break;
                case 1:
                    isPlaying = false;
                    voiceAnimation.stop();
                    iv_Mp3.setImageResource(R.drawable.chatfrom_voice_playing);
                    break;
            }
        }
    };

    /**
     * Builds a fresh dialog on every call and repoints dialog_open and tv_OpenDoor_In at it, so
     * later callbacks act on the newest dialog.
     */
    private void getDialog_OpenDoor(String room_id) {
        dialog_open = new Dialog(this, R.style.OrderDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_opendoor01, null);
        dialog_open.setContentView(view);
        final EditText ed_pdw = view.findViewById(R.id.ed_pdw);
        tv_OpenDoor_In = view.findViewById(R.id.tv_OpenDoor_In);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_open.dismiss();
            }
        });
        // Only afterTextChanged sends the password, so one edit that inserts four characters
        // reaches openDoor once, with the new text.
        ed_pdw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit that leaves exactly four characters sends a request, so deleting the
                // last digit and typing it again unlocks a second time.
                if (editable.length() == 4) {
                    openDoor(room_id, ed_pdw.getText().toString().trim(), tv_OpenDoor_In);
                }

            }
        });


        dialog_open.show();
    }

    /**
     * Retry closes the old password dialog and opens a new one for the entity's room; contact
     * opens the dialer with no number; cancel closes both dialogs.
     */
    private void getDialog_OpenDoorFailure(String result) {
        final Dialog dialog = new Dialog(this, R.style.OrderDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialogopendoor_failure, null);
        dialog.setContentView(view);
        TextView tv_agin = view.findViewById(R.id.tv_agin);
        TextView tv_Contact = view.findViewById(R.id.tv_Contact);
        tv_agin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_open.dismiss();
                getDialog_OpenDoor(entity.getRoom_id());
                dialog.dismiss();

            }
        });
        tv_Contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.toast("联系前台妹妹。。");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                startActivity(intent);
                dialog.dismiss();
                dialog_open.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog_open.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Parses the response's string form as JSON and reads "result" as a string; a missing key or
     * bad JSON throws JSONException, which closes the password dialog.
     */
    private void openDoor(final String roomid, final String unlock_password, final TextView tv_OpenDoor_In) {
        HttpClient.instance().service_Unlock(roomid, unlock_password, new HttpCallBack() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                String result = "";
                AppContext.toLog(responseBean.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseBean.toString());
                    result = jsonObject.getString("result");
                    // Result "1" means unlocked, "2" means failed (offer retry or contact), and
                    // "3" means the guest set do-not-disturb. Other values leave the dialog open.
                    if (result.equals("1")) {
                        BaseApplication.toast("门已开");
                        tv_OpenDoor_In.setText(R.string.dialog_service_opendoor_In);
                        tvCutOff.setVisibility(View.VISIBLE);
                        // Waits three seconds off the UI thread so the opened message stays
                        // visible, then posts message 0 to close the dialog on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(3000);
                                    handle.sendEmptyMessage(0);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else if (result.equals("2")) {
                        if (dialog_open.isShowing()) dialog_open.dismiss();
                        getDialog_OpenDoorFailure(result);
                    } else if (result.equals("3")) {
                        if (dialog_open.isShowing()) dialog_open.dismiss();
                        BaseApplication.toast("客户已免打扰，不能开门");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog_open.dismiss();
                }
            }
        });
    }

    /**
     * Reads a boolean "result" from the response: true finishes the activity, false toasts the
     * failure string, and a parse error is only logged.
     */
    private void initSetDone() {
        HttpClient.instance().set_attendant_task_done(task_id, new HttpCallBack() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                AppContext.toLog("wancheng" + responseBean.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseBean.toString());
                    boolean result = jsonObject.getBoolean("result");
                    if (result) {

                        finish();

                    } else BaseApplication.toast(R.string.OK_TASK_FAILURE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Confirming dismisses the dialog before claiming the task; cancelling only dismisses it.
     */
    private void getDialog() {

        final Dialog dialog = new Dialog(this, R.style.OrderDialog);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.task_add, null);
        dialog.setContentView(view);
        View tv_Cancel = view.findViewById(R.id.tv_cancel);
        View tv_Sure = view.findViewById(R.id.tv_sure);
        tv_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                addMyTask();
            }
        });
        dialog.show();
    }

    /**
     * Response body for the power switch: getPower branches on code and toasts msg.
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
