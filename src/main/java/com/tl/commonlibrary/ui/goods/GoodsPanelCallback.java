package com.tl.commonlibrary.ui.goods;

/**
 * 商品面板操作后产生事件回调接口
 */
public interface GoodsPanelCallback {
    /**
     * 当确定筛选、点击了搜索或菜单排序后需要请求数据时
     */
    void onQueryConfirmed();

    /**
     * 当菜单点击了筛选时
     */
    void onFilterRequested();

    /**
     * 当查询项目排序发生改变时
     */
    void onSortChanged();

    /**
     * 筛选栏滑回原位时。
     */
    void onDrawerSlideReset();
}
