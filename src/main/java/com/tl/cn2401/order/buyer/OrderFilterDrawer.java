/*
 * Wires the order list's side filter drawer to one OrderListRequestBean that it shares with the
 * activity and the list controller. The pay-mode radio buttons switch between two filter panels,
 * OrderStatusFilter for full payment and OrderFilterGroups for credit, and write the pay mode into
 * the request. The search text is written into the request on every edit. Only the query or search
 * button, or the keyboard's search action, closes the drawer and asks the activity to refresh.
 */
package com.tl.cn2401.order.buyer;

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

public class OrderFilterDrawer implements DrawerLayout.DrawerListener,
        TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Every open, close and isDrawerOpen call uses this one edge, so the drawer layout must attach
     * its panel on the right.
     */
    private int drawerGravity = Gravity.RIGHT;

    private DrawerLayout drawerLayout;
    private EditText searchEdit;
    private OrderListRequestBean request;
    private RadioGroup payModeGroup;
    private OrderStatusFilter statusFilter;
    private OrderFilterGroups groupFilter;
    private OrderListActivity activity;

    /**
     * The two filter objects must exist before the pay-mode listener is attached, because the
     * initial check at the end of this constructor calls that listener.
     */
    public OrderFilterDrawer(final OrderListActivity activity, OrderListRequestBean request) {
        this.request = request;
        this.activity = activity;
        this.statusFilter = new OrderStatusFilter(activity, request);
        this.groupFilter = new OrderFilterGroups(activity, request);
        this.drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        activity.findViewById(R.id.cancelBtn).setOnClickListener(this);
        activity.findViewById(R.id.queryBtn).setOnClickListener(this);
        activity.findViewById(R.id.searchBtn).setOnClickListener(this);
        payModeGroup = (RadioGroup) activity.findViewById(R.id.payModeRGroup);
        searchEdit = (EditText) activity.findViewById(R.id.searchEText);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        payModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Credit mode (pay mode 1) shows the group panel and hides the status list; full
                // mode (pay mode 0) does the opposite. Other ids change nothing.
                switch (checkedId) {
                    case R.id.payModeCreditRBtn:
                        statusFilter.setFilterVisible(false);
                        groupFilter.setFilterVisible(true);
                        OrderFilterDrawer.this.request.setPayMode(1);
                        break;
                    case R.id.payModeFullRBtn:
                        statusFilter.setFilterVisible(true);
                        groupFilter.setFilterVisible(false);
                        OrderFilterDrawer.this.request.setPayMode(0);
                        break;
                }
            }
        });
        if (activity.getTitleBar() != null) {
            // The title bar button toggles the drawer and hides the keyboard first, so the soft
            // keyboard does not stay over the panel.
            activity.getTitleBar().addAction(new TitleBar.TitleBarAction(activity.getString(R.string.filter)) {
                @Override
                public void performAction(View view) {
                    activity.hiddenKeyboard();
                    if (drawerLayout.isDrawerOpen(drawerGravity)) {
                        drawerLayout.closeDrawer(drawerGravity);
                    } else {
                        drawerLayout.openDrawer(drawerGravity);
                    }
                }
            });
        }
        this.drawerLayout.addDrawerListener(this);

        // Selecting full payment after the listener is set fires it, so the screen starts with the
        // status panel visible, the group panel gone and pay mode 0 in the request.
        payModeGroup.check(R.id.payModeFullRBtn);
    }

    /**
     * Returns true only when it actually closed the drawer, letting the activity's back-key
     * handler consume the press.
     */
    public boolean closeDrawerIfOpen() {
        if (drawerLayout.isDrawerOpen(drawerGravity)) {
            drawerLayout.closeDrawer(drawerGravity);
            return true;
        }
        return false;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // An offset of exactly 0 means the drawer is fully closed, so the no-data view may return;
        // any partial or full opening hides it.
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
        switch (v.getId()) {
            // Cancel closes without refreshing, but every filter change already written into the
            // shared request stays and applies to the next refresh.
            case R.id.cancelBtn:
                activity.hiddenKeyboard();
                drawerLayout.closeDrawer(drawerGravity);
                break;
            case R.id.queryBtn:
            case R.id.searchBtn:
                activity.hiddenKeyboard();
                drawerLayout.closeDrawer(drawerGravity);
                // Re-request data.
                activity.refreshOrderList();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stores the trimmed text on each edit, so the request always holds the current search
        // words even before the query is sent.
        request.setContent(s.toString().trim());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reuses the query button's click path; returning false still lets the default editor
        // action run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.findViewById(R.id.queryBtn).performClick();
        }
        return false;
    }

}
