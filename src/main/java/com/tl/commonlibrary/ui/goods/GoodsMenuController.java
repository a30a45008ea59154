/*
 * Controls the goods panel's sort menu and its filter button, keeping the sort state in the
 * GoodsRequestBean option. Sort type 1 is the default order, 2 is by time and 3 is by price. A
 * second tap on time or price reverses that field's direction, and the arrow icons show the
 * current direction. refresh() rebuilds the menu and then always asks the owner to query. Each
 * sort tap also queries, while the filter button only passes its request to GoodsPanelCallback.
 */
package com.tl.commonlibrary.ui.goods;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.GoodsRequestBean;

/**
 * 商品面板的菜单栏控制器，负责控制菜单栏的显示，以及菜单排序逻辑。
 */
public class GoodsMenuController implements View.OnClickListener {
    private BaseFragment page;
    private GoodsPanelCallback callback;
    private GoodsRequestBean requestBean;//定义公共的请求参数bean，便于传递参数

    /**
     * Held so initMenu can show or hide it and select the time button programmatically.
     */
    private RadioGroup radioGroup;//菜单的排序(默认，时间，价格)的组件
    private RadioButton defaultRadio, timeRadio, priceRadio;//默认，时间，价格
    private TextView filterButton;//筛选按钮
    private View menuLayout;

    /**
     * Click listeners are used rather than a check-change listener, so tapping an already selected
     * button still reaches onSortSelected and flips the direction. The filter button gets its
     * listener only in setFilterVisible.
     */
    public GoodsMenuController(BaseFragment page, GoodsRequestBean requestBean, GoodsPanelCallback callback) {
        this.page = page;
        this.requestBean = requestBean;
        this.callback = callback;

        menuLayout = page.getRoot().findViewById(R.id.goodsMenuLayout);
        radioGroup = (RadioGroup) menuLayout.findViewById(R.id.menuRGroup);
        defaultRadio = (RadioButton) menuLayout.findViewById(R.id.disorderRBtn);
        timeRadio = (RadioButton) menuLayout.findViewById(R.id.timeRBtn);
        priceRadio = (RadioButton) menuLayout.findViewById(R.id.priceRBtn);
        filterButton = (TextView) menuLayout.findViewById(R.id.filterBtn);

        defaultRadio.setOnClickListener(this);
        timeRadio.setOnClickListener(this);
        priceRadio.setOnClickListener(this);
    }

    /**
     * 初始化菜单栏并通知改变了
     * 注意：
     * 这个方法是刷新Menu数据的主要方法。
     */
    public void refresh() {
        // The query is sent even when the menu is hidden, so the owner always reloads after a
        // refresh.
        initMenu();
        notifyMenuChanged();
    }

    private void initMenu() {
        if (requestBean.getOption().isShowMenu()) {
            menuLayout.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.VISIBLE);
            setFilterVisible(requestBean.getOption().isShowFilter());
            // Setting type 1 first makes sortByTime see a type other than 2, so it sets time
            // sorting instead of reversing it. This keeps the stored time direction across
            // repeated refreshes.
            requestBean.getOption().setSortType(1);//先回到默认，选中时间时保留原有方向
            radioGroup.check(R.id.timeRBtn);//默认选中了时间（早或晚）
            onSortSelected(R.id.timeRBtn);
        } else {
            menuLayout.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
            setFilterVisible(false);
        }
    }


    /**
     * The click listener is removed when hidden, so a hidden button cannot send onFilterRequested.
     */
    public void setFilterVisible(boolean visible) {
        if (visible) {
            filterButton.setVisibility(View.VISIBLE);
            menuLayout.findViewById(R.id.filterPlaceHolderView).setVisibility(View.VISIBLE);
            filterButton.setOnClickListener(this);//显示出来了，可以点击触发请求参数
        } else {
            filterButton.setVisibility(View.GONE);
            menuLayout.findViewById(R.id.filterPlaceHolderView).setVisibility(View.GONE);
            filterButton.setOnClickListener(null);//隐藏了，不能点击
        }
    }

    /**
     * 当菜单选中改变时，调用下列逻辑（这里只用更改改变的按钮即可）
     *
     * @param checkedId 改变为指定id的按钮
     */
    private void onSortSelected(int checkedId) {
        // onSortChanged is sent only when the filter option is on. Any id other than time or price
        // falls through to the default reset.
        if (requestBean.getOption().isShowFilter()) {//显示：筛选
            if (callback != null) {
                callback.onSortChanged();
            }

        }
        if (checkedId == R.id.timeRBtn) {
            sortByTime();
        } else if (checkedId == R.id.priceRBtn) {
            sortByPrice();
        } else {
            resetSort();
        }
    }

    /**
     * For example, a first tap with sort type 1 sets the type to 2 and shows the arrow for the
     * stored direction. A second tap finds type 2 and reverses the direction. A direction of 1
     * shows the up arrow, and any other value shows the down arrow.
     */
    private void sortByTime() {
        GoodsRequestBean.Option opt = requestBean.getOption();
        priceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_goods_sort_empty, 0);//在价格的右边画一个空的小箭头
        if (opt.getSortType() == 2) {//如果本次点击的是同一个按钮
            requestBean.reverseTimeSort();
        } else {
            opt.setSortType(2);
        }
        //文字右边箭头（升序和降序）
        if (requestBean.getUpdateTimeSort() == 1) {//1:正序
            timeRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_goods_sort_up, 0);
        } else {//降序
            timeRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_goods_sort_down, 0);
        }
    }

    /**
     * This follows the same rule as time sorting, with type 3 and the price direction. The time
     * arrow is blanked, so only one arrow shows at a time.
     */
    private void sortByPrice() {
        GoodsRequestBean.Option opt = requestBean.getOption();
        timeRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_goods_sort_empty, 0);//在时间的右边画个空的  箭头
        if (opt.getSortType() == 3) {
            requestBean.reversePriceSort();
        } else {
            opt.setSortType(3);
        }
        if (requestBean.getPriceSort() == 1) {//1:正序
            priceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_goods_sort_up, 0);
        } else {//降序
            priceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_goods_sort_down, 0);
        }
    }

    /**
     * Only the arrows and the type are reset. The stored time and price directions stay as they
     * were, so the next time or price tap shows and uses them again.
     */
    private void resetSort() {//切换到了默认状态（无时间无价格的
        timeRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_goods_sort_empty, 0);
        priceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_goods_sort_empty, 0);
        requestBean.getOption().setSortType(1);
    }

    private void notifyMenuChanged() {
        if (callback != null) {
            callback.onQueryConfirmed();//点击之后，开始看数据请求处理
        }
    }

    @Override
    public void onClick(View v) {
        //点击按钮的右边箭头或是按钮的文字都可以触发
        if (v.getId() == R.id.timeRBtn) {
            onSortSelected(R.id.timeRBtn);
            notifyMenuChanged();//数据请求
        } else if (v.getId() == R.id.priceRBtn) {
            onSortSelected(R.id.priceRBtn);
            notifyMenuChanged();//数据请求
        } else if (v.getId() == R.id.disorderRBtn) {
            onSortSelected(R.id.disorderRBtn);
            notifyMenuChanged();//数据请求
        } else if (v.getId() == R.id.filterBtn) {
            if (callback != null) {
                callback.onFilterRequested();
            }
        }
    }
}
