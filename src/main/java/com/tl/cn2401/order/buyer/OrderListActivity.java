/*
 * Screen that lists the buyer's orders and hosts the filter drawer. onCreate makes one
 * OrderListRequestBean and hands it to both the list controller and the filter drawer, so filter
 * edits reach the next page request. Refreshes come from the drawer's query button, and from
 * OrderChangedEvent posts through the default EventBus, which the activity subscribes to from
 * onCreate until onDestroy. The back key closes an open drawer before it falls through to the
 * default behaviour.
 */
package com.tl.cn2401.order.buyer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.event.OrderChangedEvent;
import com.tl.cn2401.order.common.bean.OrderListRequestBean;
import com.tl.cn2401.user.UserSession;
import com.tl.libpay.ui.PayActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListActivity extends PayActivity {

    private OrderFilterDrawer filterDrawer;
    private OrderListRequestBean request;
    private OrderListController listController;

    /**
     * requireLogin returning true means the user is being sent to log in, so the screen is not
     * launched.
     */
    public static void start(Context context) {
        if (UserSession.requireLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_my_order);

        // The check avoids registering twice if onCreate runs on an instance that is already
        // subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setTitle(R.string.my_order);

        request = new OrderListRequestBean();
        // The controller is made before the drawer, and its constructor already starts the first
        // refresh.
        listController = new OrderListController(this, request);
        filterDrawer = new OrderFilterDrawer(this, request);
    }

    /**
     * Delivered on the main thread, since the refresh touches views; the priority puts this
     * subscriber ahead of lower-priority ones for the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 9999)
    public void onEvent(OrderChangedEvent event) {
        refreshOrderList();
    }

    public void refreshOrderList() {
        if (listController != null) {
            listController.startRefresh();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int what, Bundle args) {

    }

    /**
     * The controller decides whether the list is truly empty; the activity only holds the no-data
     * view.
     */
    public void showNoDataIfNecessary() {
        if (listController != null) {
            listController.updateNoDataView();
        }
    }

    @Override
    public void dismissNoData() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a repeat is checked, and it is consumed when it closes the
        // drawer.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (filterDrawer != null && filterDrawer.closeDrawerIfOpen()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
