/*
 * Runs the order list's side-drawer filter. A keyword field and two category check boxes write the
 * user's choices into the shared OrderListRequestBean and into OrderStatusFilter. The cancel,
 * query and search buttons close the drawer, and only query and search ask the activity to reload.
 * A title-bar action toggles the drawer. Drawer callbacks hide the keyboard and switch the
 * activity's no-data view on or off as the drawer moves.
 */
package com.tl.cn2401.order.seller;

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
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.widget.TitleBar;

public class OrderFilterController implements DrawerLayout.DrawerListener,
        TextWatcher,
        View.OnClickListener,
        CheckBox.OnCheckedChangeListener,
        TextView.OnEditorActionListener {

    private OrderListRequestBean requestBean;
    private OrderListActivity activity;
    private DrawerLayout drawer;
    /**
     * Every open, close and open check below uses this gravity, so the drawer is handled from the
     * right edge.
     */
    private int drawerGravity = Gravity.RIGHT;
    private EditText searchText;
    private CheckBox auctionCheckBox;
    private CheckBox spotCheckBox;
    private OrderStatusFilter statusFilter;
    private int fromMode;

    public OrderFilterController(OrderListActivity activity, OrderListRequestBean requestBean, int fromMode) {
        this.requestBean = requestBean;
        this.fromMode = fromMode;
        this.activity = activity;
        // The status filter is built before the check boxes are set, because setChecked triggers
        // onCheckedChanged, which calls statusFilter.setFilterType.
        statusFilter = new OrderStatusFilter(activity, requestBean, fromMode);
        drawer = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        activity.findViewById(R.id.cancelBtn).setOnClickListener(this);
        activity.findViewById(R.id.queryBtn).setOnClickListener(this);
        activity.findViewById(R.id.searchBtn).setOnClickListener(this);

        searchText = (EditText) activity.findViewById(R.id.searchEText);
        auctionCheckBox = (CheckBox) activity.findViewById(R.id.auctionOrderCBox);
        spotCheckBox = (CheckBox) activity.findViewById(R.id.spotOrderCBox);

        searchText.addTextChangedListener(this);
        searchText.setOnEditorActionListener(this);
        searchText.setOnClickListener(this);

        auctionCheckBox.setOnCheckedChangeListener(this);
        spotCheckBox.setOnCheckedChangeListener(this);
        // The listeners are already attached, so a box whose state changes here goes through
        // onCheckedChanged. Once both boxes are checked, the filter type ends at -1.
        auctionCheckBox.setChecked(true);
        spotCheckBox.setChecked(true);

        // If the activity has no title bar, no filter action is added and the drawer has no toggle
        // from here.
        if (activity.getTitleBar() != null) {
            activity.getTitleBar().addAction(new TitleBar.TextAction(activity.getString(R.string.filter)) {
                @Override
                public void onActionClick(View view) {
                    activity.hiddenKeyboard();
                    if (drawer.isDrawerOpen(drawerGravity)) {
                        drawer.closeDrawer(drawerGravity);
                    } else {
                        drawer.openDrawer(drawerGravity);
                    }
                }
            });
        }
        drawer.addDrawerListener(this);
    }

    public void hideSearchCursor() {
        searchText.setCursorVisible(false);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // An offset of exactly 0 means the drawer is fully closed, so the activity checks again
        // whether to show the no-data view. Any other offset hides that view while the drawer is
        // visible.
        if (slideOffset == 0) {
            activity.updateNoDataView();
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
        // Cancel only closes the drawer. A keyword typed before cancelling still stays in
        // requestBean, because afterTextChanged has already stored it, so it applies at the next
        // refresh.
        switch (v.getId()) {
            case R.id.cancelBtn:
                activity.hiddenKeyboard();
                drawer.closeDrawer(drawerGravity);
                break;
            case R.id.queryBtn:
            case R.id.searchBtn:
                activity.hiddenKeyboard();
                drawer.closeDrawer(drawerGravity);
                activity.refreshOrders();
                break;
            case R.id.searchEText:
                // Tapping the field brings the cursor back after hideSearchCursor turned it off.
                searchText.setCursorVisible(true);
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit stores the trimmed text at once, so "  abc " is sent as "abc".
        requestBean.setContent(s.toString().trim());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The keyboard's search key reuses the query button's click path. Returning false lets
            // the editor's default handling still run.
            activity.findViewById(R.id.queryBtn).performClick();
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // at least one order category has to stay checked
        if (isChecked == false && spotCheckBox.isChecked() == false && auctionCheckBox.isChecked() == false) {
            // Unchecking the last checked box re-checks it. This fires onCheckedChanged again with
            // isChecked true, and that nested call sets the filter type before this call finishes.
            buttonView.setChecked(true);
            CommonUtils.showToast(activity.getString(R.string.order_buyer_category_order_limited));
        }

        // -1: all orders, 0: spot orders, 1: auction orders
        if (spotCheckBox.isChecked() && auctionCheckBox.isChecked()) {
            // For example, both boxes checked with spot then unchecked gives auction only, so the
            // type becomes 1. The final else is also reached when neither box is checked.
            statusFilter.setFilterType(-1);
        } else if (spotCheckBox.isChecked()) {
            statusFilter.setFilterType(0);
        } else {
            statusFilter.setFilterType(1);
        }
    }

}
