/*
 * Shows the attendant's task history, one page at a time. pageid starts at 1, and each successful
 * fetch appends its tasks through the adapter and moves pageid forward, so a pull-up brings the
 * next page. A pull-down clears the adapter and resets pageid to 1 before fetching again. Tapping
 * a task opens TaskInfoActivity with the task's id, creation time and a history flag.
 */
package com.velrazo.smartlockservant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrazo.smartlockservant.Config;
import com.velrazo.smartlockservant.R;
import com.velrazo.smartlockservant.api.base.HttpCallBack;
import com.velrazo.smartlockservant.api.base.HttpClient;
import com.velrazo.smartlockservant.api.base.ResponseBean;
import com.velrazo.smartlockservant.model.Task;
import com.velrazo.smartlockservant.ui.activity.adapter.TaskAdapter;
import com.velrazo.smartlockservant.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TaskHistoryActivity extends BaseActivity {

    PullToRefreshListView ptrTaskHistory;
    ImageView ivGoback;
    List<Task> mTaskList = new ArrayList<>();
    TaskAdapter mTaskAdapter;
    /**
     * The next page to request. For example, after pages 1 and 2 have loaded it is 3.
     */
    int pageid = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ptrTaskHistory = findViewById(R.id.ptrHistory);
        ivGoback = findViewById(R.id.ivGoBack);
        ivGoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter is given mTaskList, and onItemClick reads tasks back from that same list.
        mTaskAdapter = new TaskAdapter(mContext, mTaskList);
        ptrTaskHistory.setAdapter(mTaskAdapter);
        ptrTaskHistory.setMode(PullToRefreshBase.Mode.BOTH);

        // The first page is requested before the refresh listener is attached; that first request
        // does not come from a pull.
        getTaskHistory();
        ptrTaskHistory.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mTaskAdapter.clear();
                pageid = 1;
                getTaskHistory();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getTaskHistory();
            }
        });
        ptrTaskHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the index into mTaskList, which relies on the adapter's
                // ids matching list positions.
                Task task = mTaskList.get((int) id);
                Intent intent = new Intent(mContext, TaskInfoActivity.class);
                intent.putExtra(Config.KEY_TASK_ID, task.getID());
                intent.putExtra(Config.TASK_TIME, task.getCreate_time());
                intent.putExtra(Config.TASKHISTORY, true);
                startActivity(intent);

            }
        });

    }

    public void getTaskHistory() {
        // The page number is sent as a decimal string.
        HttpClient.instance().getAttendantTaskHistory(String.valueOf(pageid), new HttpCallBack() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                List<Task> tasks = responseBean.getListDataWithGson(Task.class);
                mTaskAdapter.addAll(tasks);
                // pageid moves forward only after a successful reply, so after a failure the next
                // pull-up asks for the same page again.
                pageid++;

                ptrTaskHistory.onRefreshComplete();
            }

            @Override
            public void onFailure(String statusCode, String errorResponse) {
                super.onFailure(statusCode, errorResponse);
                ptrTaskHistory.onRefreshComplete();
            }
        });

    }

    @Override
    protected boolean hasToolBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_history;
    }
}
