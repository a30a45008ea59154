/*
 * Callback contract through which cart views report data changes, a child item's check toggle, and
 * an action on a child row to their host.
 */
package com.tl.cn2401.shopcar.callback;

import android.view.View;

import com.tl.commonlibrary.tool.adapter.BaseViewHolder;

/**
 * 购物车活动监听器
 */

public interface CartActionListener {

    //数据改变回调
    void onDataChanged();

    //子项选择
    void onChildChecked(int groupPosition, int childPosition, View child, boolean isChecked);

    void onChildAction(int groupPosition, int childPosition, BaseViewHolder viewHolder, View parent, boolean remainPricing);
}
