/*
 * Drives the right-hand filter drawer of the seller order list. It builds the status and credit
 * filter sections on the same request, writes search text and pay mode into that request, and asks
 * the activity to reload the list when the user queries. A title-bar action toggles the drawer.
 * Drawer callbacks hide the keyboard and hide or restore the activity's no-data view as the drawer
 * moves. Because every filter only changes the shared request, nothing is fetched until queryBtn,
 * searchBtn or the keyboard search key leads to requestOrderList.
 */
package com.tl.cn2401.order.seller;

import android.support.annotation.IdRes;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.common.bean.OrderListRequestBean;
import com.tl.commonlibrary.ui.widget.TitleBar;

public class OrderFilterDrawer implements DrawerLayout.DrawerListener, TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Entry type taken from OrderListActivity (FROM_OPERATOR or FROM_NOMARL) and passed on to
     * OrderStatusFilter, which uses it to pick its label array.
     */
    private int from;
    /**
     * 抽屉位置
     */
    private int drawerGravity = Gravity.RIGHT;
    /**
     * 搜索编辑框
     *
     */
    private EditText searchEdit;

    /**
     * 请求
     *
     */
    private OrderListRequestBean request;

    /**
     * 抽屉布局
     *
     */
    private DrawerLayout drawerLayout;

    private RadioGroup payModeGroup;

    private OrderStatusFilter statusFilter;
    private CreditFilterController creditFilter;
    private OrderListActivity activity;

    public OrderFilterDrawer(OrderListActivity activity, OrderListRequestBean request, int from) {
        this.request = request;
        this.from = from;
        this.activity = activity;

        // Both sub-filters must exist before payModeGroup is checked at the end of the
        // constructor, because the pay-mode listener calls into them and would hit null fields
        // otherwise.
        statusFilter =new OrderStatusFilter(activity,request,from);
        creditFilter = new CreditFilterController(activity, request);
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawerLayout);

        activity.findViewById(R.id.cancelBtn).setOnClickListener(this);
        activity.findViewById(R.id.queryBtn).setOnClickListener(this);
        activity.findViewById(R.id.searchBtn).setOnClickListener(this);
        searchEdit = (EditText) activity.findViewById(R.id.searchEText);
        payModeGroup = (RadioGroup) activity.findViewById(R.id.payModeRGroup);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        // Full payment (mode 0) shows the status list and hides the credit section, while credit
        // (mode 1) does the reverse, so only one section is visible at a time. An id outside these
        // two cases changes nothing.
        payModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.payModeFullRBtn:
                        OrderFilterDrawer.this.statusFilter.setFullLayoutVisible(true);
                        OrderFilterDrawer.this.creditFilter.setCreditLayoutVisible(false);
                        OrderFilterDrawer.this.request.setPayMode(0);
                        break;
                    case R.id.payModeCreditRBtn:
                        OrderFilterDrawer.this.statusFilter.setFullLayoutVisible(false);
                        OrderFilterDrawer.this.creditFilter.setCreditLayoutVisible(true);
                        OrderFilterDrawer.this.request.setPayMode(1);
                        break;
                }
            }
        });
        // The filter action is added only when the activity has a title bar.
        if (activity.getTitleBar() != null) {
            activity.getTitleBar().addAction(new TitleBar.TitleBarAction(activity.getString(R.string.filter)) {
                @Override
                public void performAction(View v) {
                    // Hides the soft keyboard first, whichever way the drawer is about to move.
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
        payModeGroup.check(R.id.payModeFullRBtn);
    }

    /**
     * A slideOffset of exactly 0 means the drawer is fully closed, so showNoDataIfNecessary lets
     * the list controller decide whether the no-data view should return. Any other offset, even a
     * small one while the drawer starts opening, hides that view.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (slideOffset == 0) {
            activity.showNoDataIfNecessary();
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
    public void onClick(View v) {
        // Cancel only closes the drawer. Query and search both close it and call requestOrderList,
        // which asks the list controller to refresh with whatever the filters have written into
        // the request.
        switch (v.getId()) {
            case R.id.cancelBtn:
                activity.hiddenKeyboard();
                drawerLayout.closeDrawer(drawerGravity);
                break;
            case R.id.queryBtn:
            case R.id.searchBtn:
                activity.hiddenKeyboard();
                drawerLayout.closeDrawer(drawerGravity);
                activity.requestOrderList();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each edit writes the trimmed text into the request, so the search term is current whenever a
     * query fires; editing alone never triggers a fetch. For example, "  A12 " is stored as "A12".
     */
    @Override
    public void afterTextChanged(Editable s) {
        request.setContent(s.toString().trim());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's search key is routed through queryBtn's click, so it follows the same
        // close-and-reload path. Returning false does not consume the action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.findViewById(R.id.queryBtn).performClick();
        }
        return false;
    }
}
