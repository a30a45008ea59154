/*
 * Seller order list screen. It reads the entry type from its launch intent, creates one
 * OrderListRequestBean, and hands it to both OrderListController and OrderFilterDrawer, which
 * share and change it. Order-change events from EventBus and queries from the drawer both end in a
 * list refresh. The bottom pay dialog is created on first use and then reused.
 */
package com.tl.cn2401.order.seller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.event.OrderChangedEvent;
import com.tl.cn2401.common.widget.PayDialog;
import com.tl.cn2401.order.common.bean.OrderListRequestBean;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.ui.beans.Order;
import com.tl.libpay.ui.PayActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表
 */
public class OrderListActivity extends PayActivity{

    /**
     * Overwritten in onCreate from the "from" extra, which falls back to FROM_NOMARL, so this
     * FROM_OPERATOR value holds only until then.
     */
    private int from = FROM_OPERATOR;

    /**
     * 从运营方入口进入
     */
    public final static int FROM_OPERATOR = 1;

    /**
     * 普通外部过来的
     */
    public final static int FROM_NOMARL = 0;
    /*
     * 订单请求
     */
    private OrderListRequestBean request;
    /*
     * 过滤条件
     */
    private OrderFilterDrawer filterDrawer;
    /*
     * 订单列表
     */
    private OrderListController listController;

    /*
     * 显示支付对话框
     */
    public void payDialog(String money){
        // Created on first call and kept. A later call while the dialog is showing only updates
        // the amount.
        if (progressDialog==null){
            progressDialog=new PayDialog(this.context);
        }
        progressDialog.setMoney(money);
        if (!progressDialog.isShowing()) {
            progressDialog.showAtBottom();
        }
    }

    private PayDialog progressDialog;

    public static void startForOperator(Context from) {
        start(from, FROM_OPERATOR);
    }

    public static void startForNormal(Context from) {
        start(from, FROM_NOMARL);
    }

    /**
     * Launches the screen only when requireLogin returns false; when it returns true, nothing is
     * started.
     */
    public static void start(Context from, int fromType) {
        if (!UserSession.requireLogin(from)) {
            Intent intent = new Intent(from, OrderListActivity.class);
            intent.putExtra("from", fromType);
            from.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_seller_order);
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        from = getIntent().getIntExtra("from", FROM_NOMARL);
        setTitle(R.string.seller_order);
        request = new OrderListRequestBean();
        // Both controllers look up their views by id in their constructors, so they must come
        // after setContentView. Both receive the same request instance.
        listController=new OrderListController(this, request);
        filterDrawer = new OrderFilterDrawer(this, request, from);
    }

    public int getFrom() {
        return from;
    }

    /**
     * 处理订单状态改变的事件
     *
     * @param orderStatusChangedEvent 订单状态改变的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 9999)
    public void onEvent(OrderChangedEvent orderStatusChangedEvent) {
        // Runs on the main thread with a high subscriber priority, and any order change reloads
        // the list. The null check matters because registration happens before the controller is
        // built.
        if (listController != null) {
            listController.refresh();
        }
    }

    /**
     * 请求订单列表数据
     */
    public void requestOrderList() {
        if (listController != null) {
            listController.refresh();
        }
    }

    /**
     * 发货
     *
     * @param order 订单
     */
    public void requestDeliver(Order order) {
        // Delegates shipping to the list controller, which shows progress and refreshes the list
        // on success.
        if (listController != null) {
            listController.deliverOrder(order);
        }
    }

    /**
     * 当抽屉收起时如果应该显示当没有数据的视图
     */
    public void showNoDataIfNecessary() {
        // Called by the drawer when it is fully closed. The controller decides from its adapter
        // and page whether the no-data view applies.
        if (listController != null) {
            listController.updateNoDataView();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int type, Bundle bundle) {

    }

    /**
     * 隐藏没有数据
     */
    @Override
    public void dismissNoData() {
        // noDataView is inherited and can be null here, hence the check.
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

}
