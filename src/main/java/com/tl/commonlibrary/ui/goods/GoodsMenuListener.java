package com.tl.commonlibrary.ui.goods;

import android.view.View;

/**
 * @description: 商品过滤监听
 */
public interface GoodsMenuListener {
    //过滤条件修改时调用
    void onFilterApplied();
    //过滤按钮被点击时调用
    void onFilterClicked(View source);
    //排序被修改时调用
    void onSortChanged();
    //过滤筛选抽屉被隐藏时调用
    void onDrawerHidden();
}
