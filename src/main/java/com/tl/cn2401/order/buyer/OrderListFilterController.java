/*
 * Runs the right-side filter drawer of the buyer order list. It writes the search keyword and the
 * spot/auction order choice into the OrderListRequestBean it shares with the activity and an
 * OrderStatusFilter. The constructor wires the drawer's buttons, checkboxes and edit text, and
 * adds a "filter" title-bar action that toggles the drawer. The query button, the search button
 * and the keyboard search action all close the drawer and pass the bean to activity.refreshList. A
 * drawer that slides fully shut triggers reloadList. setFilterAvailable hides the title action and
 * locks the drawer closed.
 */
package com.tl.cn2401.order.buyer;

import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.common.bean.OrderListRequestBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.widget.TitleBar;

public class OrderListFilterController implements DrawerLayout.DrawerListener, TextWatcher, View.OnClickListener, CheckBox.OnCheckedChangeListener
        , TextView.OnEditorActionListener {
    private DrawerLayout drawerLayout;
    /**
     * Every open, close and isOpen call uses this gravity, so the drawer in the layout must sit on
     * the right edge.
     */
    private int drawerGravity = Gravity.RIGHT;
    private View filterButton;
    private EditText searchEdit;
    private CheckBox spotCheckBox;
    private CheckBox auctionCheckBox;
    private OrderListActivity activity;
    private OrderListRequestBean requestBean;
    private OrderStatusFilter statusFilter;

    public OrderListFilterController(final OrderListActivity activity, OrderListRequestBean requestBean) {
        this.requestBean = requestBean;
        this.activity = activity;

        // The status filter receives the same request bean, so its changes and this controller's
        // changes end up in one request.
        statusFilter = new OrderStatusFilter(activity, requestBean);

        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawerLayout);

        activity.findViewById(R.id.cancelBtn).setOnClickListener(this);
        activity.findViewById(R.id.queryBtn).setOnClickListener(this);
        activity.findViewById(R.id.searchBtn).setOnClickListener(this);
        auctionCheckBox = (CheckBox) activity.findViewById(R.id.auctionOrderCBox);
        spotCheckBox = (CheckBox) activity.findViewById(R.id.spotOrderCBox);
        searchEdit = (EditText) activity.findViewById(R.id.searchEText);

        searchEdit.addTextChangedListener(this);// 搜索关键字回调
        searchEdit.setOnEditorActionListener(this);
        searchEdit.setOnClickListener(this);
        auctionCheckBox.setOnCheckedChangeListener(this);
        spotCheckBox.setOnCheckedChangeListener(this);

        // The listeners are registered first, so a state change here runs onCheckedChanged. That
        // leaves the status filter on the "both types" value of -1.
        auctionCheckBox.setChecked(true);
        spotCheckBox.setChecked(true);

        // filterButton is still null at this point in the constructor, so the action is added
        // whenever a title bar exists.
        if (activity.getTitleBar() != null && filterButton == null) {
            filterButton = activity.getTitleBar().addAction(new TitleBar.TextAction(activity.getString(R.string.filter)) {

                @Override
                public void onActionClick(View v) {
                    activity.hiddenKeyboard();
                    if (drawerLayout.isDrawerOpen(drawerGravity)) {
                        drawerLayout.closeDrawer(drawerGravity);
                    } else {
                        drawerLayout.openDrawer(drawerGravity);
                    }
                }
            });
        }

        drawerLayout.addDrawerListener(this);
    }

    /**
     * Closes the drawer only if it is open. The return value tells the caller whether anything was
     * closed.
     */
    public boolean closeDrawerIfOpen() {
        if (drawerLayout.isDrawerOpen(drawerGravity)) {
            drawerLayout.closeDrawer(drawerGravity);
            return true;
        }
        return false;
    }

    public void setFilterAvailable(boolean active) {
        if (filterButton != null) {
            filterButton.setVisibility(active ? View.VISIBLE : View.GONE);
        }

        if (!active) {// 禁用筛选,关闭已打开筛选菜单
            closeDrawerIfOpen();
        }

        // The closed lock stops the drawer from being swiped open while filtering is disabled.
        drawerLayout.setDrawerLockMode(active ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // An offset of 0 means the drawer has come fully shut, so the list is reloaded. Any
        // partial offset during a drag hides the no-data view.
        if (slideOffset == 0) {
            activity.reloadList();
        } else {
            activity.dismissNoData();
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.hiddenKeyboard();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.hiddenKeyboard();
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit stores the trimmed text in the bean. No request is sent until the query or
        // search button fires.
        requestBean.setContent(s.toString().trim());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // At least one order type must stay checked. Unchecking the last one checks it again,
        // which re-enters this method with isChecked true, and then shows a toast.
        if (!isChecked && !spotCheckBox.isChecked() && !auctionCheckBox.isChecked()) {//重新将该checkBox选中
            buttonView.setChecked(true);
            UiUtils.showToast(activity.getString(R.string.order_buyer_category_order_limited));
        }
        // 过滤订单状态显示
        if (spotCheckBox.isChecked() && auctionCheckBox.isChecked()) {
            // -1 means both types. Spot alone maps to 0, and auction alone falls through to 1.
            statusFilter.setOrderType(-1);//全选查询
        } else if (spotCheckBox.isChecked()) {
            statusFilter.setOrderType(0);
        } else {
            statusFilter.setOrderType(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBtn:
                activity.hiddenKeyboard();
                drawerLayout.closeDrawer(drawerGravity);
                break;
            case R.id.queryBtn:
            // Both buttons act the same: hide the keyboard, close the drawer, then refresh the
            // list with the current bean.
            case R.id.searchBtn:
                activity.hiddenKeyboard();
                drawerLayout.closeDrawer(drawerGravity);
                activity.refreshList(requestBean);
                break;
            case R.id.searchEText:
                // The cursor is shown once the field is tapped. hideSearchCursor turns it off
                // again.
                searchEdit.setCursorVisible(true);
                break;
        }
    }

    public void hideSearchCursor() {
        searchEdit.setCursorVisible(false);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The keyboard search action reuses the query button's click path. Returning false
            // leaves the editor's default handling in place.
            activity.findViewById(R.id.queryBtn).performClick();
        }
        return false;
    }
}
