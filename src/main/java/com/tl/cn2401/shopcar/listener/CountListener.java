package com.tl.cn2401.shopcar.listener;

import android.view.View;

import com.tl.commonlibrary.tool.adapter.BaseViewHolder;

/**
 * 点击加减按钮的接口
 */
public interface CountListener {

    /**
     * 加
     * @param groupPosition 所在组
     * @param childPosition 所在子项
     * @param showCountView 数量
     * @param isChecked 是否选中
     */
    void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

    /**
     * 减
     * @param groupPosition 所在组
     * @param childPosition 所在子项
     * @param holder 子项的holder
     * @param countview 数量
     * @param isChecked 是否选中
     */
    void doDecrease(int groupPosition, int childPosition, BaseViewHolder holder, View countview, boolean isChecked);

    /**
     * 数量修改时回调
     */
    void onModified();
}
