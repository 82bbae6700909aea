/*
 * Binds a list of tasks to cells showing each task's content and its creation time in "MM-dd
 * HH:mm" form. The list is kept by reference; clear and addAll change it and notify so the view
 * redraws. The warning icon is looked up and held in each cell, but binding never changes it.
 */
package com.velrazo.smartlockservant.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrazo.smartlockservant.R;
import com.velrazo.smartlockservant.model.Task;
import com.velrazo.smartlockservant.util.DateUtil;

import java.util.List;

/**
 * 任务列表适配器；
 */
public class TaskAdapter extends BaseAdapter {

    Context mContext;
    /**
     * The caller's list itself, not a copy.
     */
    List<Task> mTaskList;

    public TaskAdapter(Context context, List<Task> taskList) {
        mContext = context;
        mTaskList = taskList;
    }

    public void clear() {
        mTaskList.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<Task> taskList) {
        mTaskList.addAll(taskList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTaskList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTaskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow a task across clear or addAll.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a new view is inflated and tagged with a ListCell of its three child views;
        // recycled views reuse that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.fragment_main_mytask_cell, null);
            // 此处可以添加cell中的子控件到viewHolder中
            convertView.setTag(new ListCell(
                    convertView.findViewById(R.id.tvTaskName),
                    convertView.findViewById(R.id.tvTime),
                    convertView.findViewById(R.id.ivWarm)));
        }
        // 将ViewHolder中的子控件取出进行赋值操作
        Task task = mTaskList.get(position);
        ListCell lc = (ListCell) convertView.getTag();

        /* 更新UI*/
        lc.getTvTaskName().setText(task.getTask_content());
        // This overload takes the create_time with a pattern: two-digit month and day, then
        // 24-hour hours and minutes.
        lc.getTvTime().setText(DateUtil.getFormatTime(task.getCreate_time(), "MM-dd HH:mm"));

        return convertView;
    }

    /**
     * Keeps the three child views so binding does not search the layout again.
     */
    class ListCell {
        TextView tvTaskName;
        TextView tvTime;
        ImageView ivWarm;

        public ListCell(TextView tvTaskName, TextView tvTime, ImageView ivWarm) {
            this.tvTaskName = tvTaskName;
            this.tvTime = tvTime;
            this.ivWarm = ivWarm;

        }

        public TextView getTvTaskName() {
            return tvTaskName;
        }

        public void setTvTaskName(TextView tvTaskName) {
            this.tvTaskName = tvTaskName;
        }

        public TextView getTvTime() {
            return tvTime;
        }

        public void setTvTime(TextView tvTime) {
            this.tvTime = tvTime;
        }

        public ImageView getIvWarm() {
            return ivWarm;
        }

        public void setIvWarm(ImageView ivWarm) {
            this.ivWarm = ivWarm;
        }
    }

}
