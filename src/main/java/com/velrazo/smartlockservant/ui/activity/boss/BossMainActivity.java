package com.velrazo.smartlockservant.ui.activity.boss;

import com.velrazo.smartlockservant.ui.MainActivity;

/**
 * 主管首页：与服务员的房间列表相同
 */
public class BossMainActivity extends MainActivity {
}
