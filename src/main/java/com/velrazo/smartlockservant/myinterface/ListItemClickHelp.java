/*
 * Lets an adapter pass clicks on controls inside a row on to its screen.
 */
package com.velrazo.smartlockservant.myinterface;

import android.view.View;

/**
 * 列表项内控件的点击回调；which 为被点击控件的 id
 */
public interface ListItemClickHelp {
    void onClick(View item, View widget, int position, int which);
}
