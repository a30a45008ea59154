/*
 * Shows the details of one buyer order and keeps them current. start checks login and the id, then
 * passes the id in the "order_id" extra, which onCreate reads back. onCreate builds helper objects
 * that each look up their own views, hides the detail layout and requests the order.
 * loadOrderDetail hands a successful non-null result to every helper before revealing the layout.
 * The activity stays registered on EventBus from onCreate to onDestroy. An OrderChangedEvent for
 * the same order either closes the screen (cancel) or triggers a fresh load.
 */
package com.tl.cn2401.order.buyer.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.event.OrderChangedEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.beans.OrderDetail;
import com.tl.commonlibrary.ui.service.CustomerServiceHelper;
import com.tl.libpay.ui.PayActivity;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类说明: 订单详情
 *
 */

public class OrderDetailActivity extends PayActivity {

    private OrderContactHelper contactHelper;
    private OrderDetailBinder detailRenderer;
    private BuyerInfoView buyerInfoView;
    private SellerStoreBinder extraInfoHelper;

    /**
     * 启动
     *
     * @param context 上下文
     * @param orderId 订单ID
     */
    public static void start(Context context, long orderId) {
        // The order opens only when requireLogin returns false. An id of zero or below shows a
        // toast and starts nothing.
        if (!UserSession.requireLogin(context)) {
            if (orderId <= 0) {
                UiUtils.showToast(R.string.order_id_invalid);
            } else {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                // The key must match the one read in onCreate, which falls back to 0 when the
                // extra is absent.
                intent.putExtra("order_id", orderId);
                context.startActivity(intent);
            }
        }
    }

    private long orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_oder_detail);

        CustomerServiceHelper.showFloatingEntry(this);

        // Guarding the call avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTitle(R.string.order_detail);
        getTitleBar().setActionTextSize(15);
        // 订单号
        orderId = getIntent().getLongExtra("order_id", 0);
        contactHelper = new OrderContactHelper(this);
        detailRenderer = new OrderDetailBinder(this);
        buyerInfoView = new BuyerInfoView(this);
        extraInfoHelper = new SellerStoreBinder(this);
        // Hidden until a load returns data, so empty views are never shown while loading or after
        // a failure.
        findViewById(R.id.orderDetailLayout).setVisibility(View.GONE);
        loadOrderDetail();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 订单详情变化，进行刷新
     *
     * @param event 订单详情更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10000)
    public void onEvent(OrderChangedEvent event) {
        // Events for other orders are ignored. A cancellation closes the screen; every other type
        // for this order reloads it. The subscription runs on the main thread, so both back() and
        // the reload start on the UI thread.
        if (event.orderId == orderId) {
            if (event.type == OrderChangedEvent.Type.ORDER_CANCEL) {
                back();
            } else {
                if (event.type == OrderChangedEvent.Type.PAY_ORDER) {
                }
                loadOrderDetail();
            }
        }
    }

    /**
     * 加载订单详情
     */
    private void loadOrderDetail() {
        // Both callbacks call dismissAll, so the loading indicator is cleared on success, on empty
        // data and on failure.
        showLoading();
        Net.buyerOrderDetail(orderId, new RequestListener<BaseBean<OrderDetail>>() {

            @Override
            public void onSuccess(Call<BaseBean<OrderDetail>> request, BaseBean<OrderDetail> response) {
                // With null data the layout keeps its current visibility, which means it stays
                // hidden if this was the first load.
                if (response.data != null) {
                    // Every helper receives the same OrderDetail object, and the layout is shown
                    // only after all of them have bound it.
                    contactHelper.updateContact(response.data);
                    detailRenderer.bindOrder(response.data);
                    buyerInfoView.bindBuyerInfo(response.data);
                    extraInfoHelper.bind(response.data);
                    findViewById(R.id.orderDetailLayout).setVisibility(View.VISIBLE);
                }
                dismissAll();
            }

            @Override
            public void onFailed(Call<BaseBean<OrderDetail>> request, ErrorResponse response) {
                dismissAll();
            }

        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int messageId, Bundle bundle) {

    }
}
