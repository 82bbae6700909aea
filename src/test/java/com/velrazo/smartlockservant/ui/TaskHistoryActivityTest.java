/*
 * Tests the attendant's task history list. The @Before logs in, opens TaskHistoryActivity, unwraps
 * the adapter from the header wrapper and waits for a first page of Config.PAGESIZE rows. Each
 * test then works from the fields it set.
 */
package com.velrazo.smartlockservant.ui;

import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrazo.smartlockservant.Config;
import com.velrazo.smartlockservant.R;
import com.velrazo.smartlockservant.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskHistoryActivityTest extends ServerTestBase {

    private TaskHistoryActivity activity;
    private PullToRefreshListView pull;
    private ListView list;
    private BaseAdapter adapter;

    @Before
    public void showFirstPage() throws InterruptedException {
        login("zhangli", "123456");
        activity = start(TaskHistoryActivity.class);
        pull = activity.findViewById(R.id.ptrHistory);
        list = pull.getRefreshableView();
        adapter = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> adapter.getCount() == Config.PAGESIZE);
    }

    @Test
    public void pullUpAddsTheNextPageAndPullDownStartsAgain() throws InterruptedException {
        assertEquals("补充洗漱用品", text(adapter.getView(0, null, list), R.id.tvTaskName));
        assertEquals("12-11 14:00", text(adapter.getView(0, null, list), R.id.tvTime));
        // The refresh listener is read from the view's private field, so the test can fire both
        // pull directions directly without a touch gesture.
        PullToRefreshBase.OnRefreshListener2<ListView> listener = ReflectionHelpers.getField(pull, "mOnRefreshListener2");
        listener.onPullUpToRefresh(pull);
        // A total of 22 rows means the second page appended the rest after the first
        // Config.PAGESIZE rows.
        waitFor(() -> adapter.getCount() == 22);
        // Puts the view back into refreshing before the third request. That request finds no rows,
        // shows the no-data toast, keeps the 22 rows and must still end the refresh.
        pull.setRefreshing(false);
        listener.onPullUpToRefresh(pull);
        waitForToast("暂无数据！");
        assertEquals(22, adapter.getCount());
        waitFor(() -> !pull.isRefreshing());
        // A pull-down starts again from the first page and replaces the rows. The following
        // pull-up therefore asks for page 2 again and yields 22, not a third page.
        listener.onPullDownToRefresh(pull);
        waitFor(() -> adapter.getCount() == Config.PAGESIZE);
        listener.onPullUpToRefresh(pull);
        waitFor(() -> adapter.getCount() == 22);
    }

    @Test
    public void tappingAPastTaskOpensItReadOnly() {
        int first = list.getHeaderViewsCount();
        // The first row after the headers is task 221, and a tap from history marks the detail
        // read-only through Config.TASKHISTORY.
        list.performItemClick(null, first, list.getAdapter().getItemId(first));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("221", next.getStringExtra("key_task_id"));
        assertTrue(next.getBooleanExtra(Config.TASKHISTORY, false));
    }
}
