/*
 * Binds room task entries to rows showing the service type, a fixed description, the creation time
 * and either text or a voice clip, and forwards taps on each row's complete button to the given
 * click helper. For a voice entry the content is split at "-2": the part before shows as the
 * length in seconds, and on tap the part after is Base64-decoded, written to one fixed file and
 * played by the adapter's single MediaPlayer while the row's icon animates. The adapter tracks
 * which row is playing so a tap elsewhere stops it and resets its icon. The owner calls stop to
 * release the player.
 */
package com.velrazo.smartlockservant.ui.activity.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrazo.smartlockservant.R;
import com.velrazo.smartlockservant.model.entity.RoomTaskEntity;
import com.velrazo.smartlockservant.myinterface.ListItemClickHelp;
import com.velrazo.smartlockservant.util.DateUtil;
import com.velrazo.smartlockservant.util.encrypt.Base64Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class RoomTaskAdapter extends BaseAdapter {

    private List<RoomTaskEntity> list;

    private Context context;
    private ListItemClickHelp onClickHelp;
    /**
     * One player for all rows, so starting a clip stops any clip still playing.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * The row whose clip the player holds, so that a tap on another row can reset its icon.
     */
    private AnimationDrawable mPlayingAnimation;
    /**
     * Set together with mPlayingAnimation before each start, so both are non-null whenever the
     * player is playing.
     */
    private ImageView mPlayingView;

    public RoomTaskAdapter(List<RoomTaskEntity> list, Context context, ListItemClickHelp onClickHelp) {
        this.list = list;
        this.context = context;
        this.onClickHelp = onClickHelp;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // A new view is inflated and tagged with its holder once; recycled views reuse the tag.
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.lock_task_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_TaskName.setText(list.get(position).getService_type());
        holder.tv_TaskDescription.setText(R.string.room_task_info05);
        String time = DateUtil.getFormatTime(DateUtil.getLongTime(list.get(position).getCreate_time()));
        holder.tv_time.setText(time);
        // A content type other than "1" or "2" changes neither the text view nor the clip row, so
        // they keep the state of this view's previous bind.
        if (list.get(position).getContent_type().equals("1")) {
            holder.lin_Mp3.setVisibility(View.GONE);
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(list.get(position).getContent());
        } else if (list.get(position).getContent_type().equals("2")) {
            holder.lin_Mp3.setVisibility(View.VISIBLE);
            holder.tv_content.setVisibility(View.GONE);
            // 语音内容格式：时长 + "-2" + Base64编码的音频
            String[] split = list.get(position).getContent().split("-2");
            // Example: content "12" then "-2" then the audio data shows "12s"; split takes a
            // regex, and "-2" matches literally.
            holder.tv_Mp3_Time.setText(split[0] + "s");
            holder.iv_Mp3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ImageView) view).setImageResource(R.anim.voice_from_icon);
                    // The clip is decoded at tap time from the entry at this position, not at bind
                    // time.
                    byte[] bytes = Base64Utils.decode(list.get(position).getContent().split("-2")[1]);
                    String sPlayPath = playMp3Path(bytes);
                    final AnimationDrawable voiceAnimation = (AnimationDrawable) ((ImageView) view).getDrawable();
                    voiceAnimation.start();
                    playMusic(sPlayPath, voiceAnimation, (ImageView) view);


                }
            });

        }
        // Every branch makes the complete button visible, so it shows whatever attendant_id holds,
        // null or the text "null" included.
        String attendant_id = list.get(position).getAttendant_id();
        if (attendant_id != null) {
            if (attendant_id.equals("null")) {
                holder.bn_Complete.setVisibility(View.VISIBLE);
            } else {
                holder.bn_Complete.setVisibility(View.VISIBLE);
            }
        } else {
            holder.bn_Complete.setVisibility(View.VISIBLE);

        }
        //绑定响应监听，设置item中响应监听跳转逻辑；
        final View finalView = view;
        // The button id is passed to the helper so its onClick can tell which control in the row
        // was tapped.
        int completeId = holder.bn_Complete.getId();
        holder.bn_Complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickHelp.onClick(finalView, parent, position, completeId);
            }
        });
        return view;
    }

    private void playMusic(String strPath, final AnimationDrawable voiceAnimation, final ImageView v) {
        try {
            // 如果已经在播放的话，先停掉正在播放的。
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                // When the same view is tapped again its icon already holds the new animation, so
                // only another row's icon is put back.
                if (mPlayingView != v) {
                    mPlayingAnimation.stop();
                    mPlayingView.setImageResource(R.drawable.chatfrom_voice_playing);
                }
            }
            mPlayingAnimation = voiceAnimation;
            mPlayingView = v;
            // reset returns the player to its idle state so that a new data source can be set.
            // prepare is synchronous and blocks the calling thread until the file is ready. Errors
            // are printed and put the row's icon back at rest.
            mMediaPlayer.reset();// 把各项参数恢复到初始状态
            mMediaPlayer.setDataSource(strPath);
            mMediaPlayer.prepare(); // 进行缓冲
            mMediaPlayer.start();
            mMediaPlayer.getDuration();
            // The listener restores this row's icon when the clip ends.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    voiceAnimation.stop();
                    v.setImageResource(R.drawable.chatfrom_voice_playing);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            voiceAnimation.stop();
            v.setImageResource(R.drawable.chatfrom_voice_playing);
        }
    }


    /**
     * Releases the player once the screen that shows this adapter is destroyed.
     */
    public void stop() {
        mMediaPlayer.release();
    }

    /**
     * byte到mp3
     */
    public String playMp3Path(byte[] mp3Bytes) {
        // The folder is the parent of the cache directory; mkdirs only runs if it is missing.
        String parent = context.getCacheDir().getParent() + File.separator;
        String path = null;
        File file;
        try {
            file = new File(parent);
            //文件夹未创建则创建
            if (!file.exists()) {
                file.mkdirs();
            }

            // The file name is fixed, so each tap overwrites the clip written by the one before.
            file = new File(file, "temp.mp3");
            //文件未存在则创建
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(mp3Bytes);
            fos.flush();
            fos.close();
            path = parent + "temp.mp3";
        } catch (Exception e) {
        }
        // Returns null when any step throws, since the exception is dropped and path stays unset.
        return path;
    }

    class ViewHolder {
        private TextView tv_TaskName, tv_time;
        private TextView tv_TaskDescription;
        private ImageView bn_Complete;
        private LinearLayout lin_Mp3;
        private TextView tv_Mp3_Time;
        private ImageView iv_Mp3;
        private TextView tv_content;

        private ViewHolder(View view) {
            this.lin_Mp3 = view.findViewById(R.id.lin_Mp3);
            this.tv_TaskName = view.findViewById(R.id.tv_TaskName);
            this.tv_TaskDescription = view.findViewById(R.id.tv_TaskDescription);
            this.tv_content = view.findViewById(R.id.tv_content);
            this.tv_Mp3_Time = view.findViewById(R.id.tv_Mp3_Time);
            this.tv_time = view.findViewById(R.id.tv_time);
            this.iv_Mp3 = view.findViewById(R.id.iv_Mp3);
            this.bn_Complete = view.findViewById(R.id.bn_Complete);

        }

    }
}
