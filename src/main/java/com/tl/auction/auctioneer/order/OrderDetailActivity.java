/*
 * Shows one seller order. onCreate reads the order id and title from the intent built by start,
 * creates the panels that bind parts of the layout, and calls loadOrder, which fetches the order
 * and hands it to each panel and to the single action button. The status string picks what that
 * button offers, and onClick sends a tap either to PoundPanel.submit or to a delivery
 * confirmation. Any AuctionOrderEvent for this order id, including those posted here and by
 * PoundPanel, loads the order again, so the screen follows server state. Picture picker results
 * are passed on to PoundPanel.
 */
package com.tl.auction.auctioneer.order;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tl.auction.R;
import com.tl.auction.common.network.Net;
import com.tl.auction.common.order.AuctionOrderGoodsHolder;
import com.tl.auction.common.order.OrderStatus;
import com.tl.auction.common.order.OrderStatusHolder;
import com.tl.commonlibrary.event.AuctionOrderEvent;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.AuctionOrder;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.commonlibrary.ui.widget.TitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拍卖商-竞拍订单详情
 */

public class OrderDetailActivity extends BaseFragmentActivity {

    private OrderStatusHolder orderDetailPanel;
    private OrderInfoPanel infoPanel;
    private PoundPanel poundPanel;
    private View contactView;
    /**
     * Null until the first successful load; onClick checks it so taps before then do nothing.
     */
    private AuctionOrder auctionOrder;
    /**
     * 0 when the intent has no "orderId" extra.
     */
    private long orderId;
    private AuctionOrderGoodsHolder orderStatusPanel;

    /**
     * The extra keys "orderId" and "title" must match the ones onCreate reads.
     */
    public static void start(Context context, long orderId, String productName) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("title", productName);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auction_seller_order_detail);
        // Registration lets event() receive order events posted anywhere in the app.
        EventBusHelper.register(this);
        getTitleBar().setActionTextSize(15);
        setTitle(getIntent().getStringExtra("title"));
        orderId = getIntent().getLongExtra("orderId", 0);
        // The panels look up their views in the layout, so they must be created after
        // setContentView and before loadOrder binds data into them.
        orderDetailPanel = new OrderStatusHolder(this, OrderStatusHolder.defaultRole);
        orderStatusPanel = new AuctionOrderGoodsHolder(this, 1);
        orderStatusPanel.setAuctionId(orderId);
        infoPanel = new OrderInfoPanel(this);
        poundPanel = new PoundPanel(this);
        loadOrder();
    }

    public long getOrderId() {
        return orderId;
    }

    /**
     * The button is hidden first, so any status other than A1 and C1 leaves no action; both shown
     * cases route taps to this activity's onClick.
     */
    private void refreshOperatorButton() {
        TextView operatorBtn = (TextView) findViewById(R.id.operatorBtn);
        operatorBtn.setVisibility(View.GONE);
        switch (auctionOrder.getStatus()) {
            case "A1":
                operatorBtn.setVisibility(View.VISIBLE);
                operatorBtn.setText(R.string.auction_order_operator_pound);
                operatorBtn.setOnClickListener(this);
                break;
            case "C1":
                operatorBtn.setVisibility(View.VISIBLE);
                operatorBtn.setText(R.string.auction_order_operator_delivery);
                operatorBtn.setOnClickListener(this);
                break;
        }
    }

    private void loadOrder() {
        showLoading();
        // Hiding the button and detail layout on every call means a reload never shows stale
        // content while the request runs.
        findViewById(R.id.operatorBtn).setVisibility(View.GONE);
        findViewById(R.id.orderDetailLayout).setVisibility(View.GONE);
        Net.sellerOrderDetail(orderId, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object object) {
                // The response object is cast without a check, on the assumption that this
                // endpoint returns a BaseBean of AuctionOrder.
                handleOrder(call, (BaseBean<AuctionOrder>) object);
            }

            public void handleOrder(Call<BaseBean<AuctionOrder>> call, BaseBean<AuctionOrder> response) {
                // With no data the loading state is dismissed and the detail layout stays hidden.
                if (response.data != null) {
                    auctionOrder = response.data;
                    setupContactButton(auctionOrder.getOperatorUserMobile());
                    orderDetailPanel.bindOrder(auctionOrder);
                    orderStatusPanel.bindOrder(auctionOrder);
                    infoPanel.bind(auctionOrder);
                    poundPanel.bind(auctionOrder);
                    // The button is refreshed after the panels are bound, and the layout is shown
                    // only when all of them have their data.
                    refreshOperatorButton();
                    findViewById(R.id.orderDetailLayout).setVisibility(View.VISIBLE);
                    dismissAll();
                } else {
                    dismissAll();
                }
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                dismissAll();
            }
        });
    }

    private void setupContactButton(final String mobile) {
        // The title action is added once; its click handler keeps the mobile number from the first
        // successful load, and later reloads add no duplicate action.
        if (contactView == null) {
            contactView = getTitleBar().addAction(new TitleBar.TextAction(getString(R.string.auction_order_contact_service)) {
                @Override
                public void onClick(View view) {
                    DeviceUtils.dialPhone(context, mobile);
                }
            });
        }
    }


    /**
     * The parameter carries the same value as the field, passed from onClick.
     */
    private void confirmDeliver(final long orderId) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(context.getResources().getString(R.string.auction_order_deliver_progress_attention));
        dialog
                .setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View v) {
                        deliver(orderId);
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                });
        dialog.show();
    }

    public void deliver(final long orderId) {
        showProgressDialog(R.string.auction_progress_order_deliver);
        // Disabling the button stops repeat taps while the request runs; both callbacks enable it
        // again.
        findViewById(R.id.operatorBtn).setEnabled(false);
        Net.deliver(orderId, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object object) {
                CommonUtils.showToast(R.string.auction_progress_order_deliver_success);
                findViewById(R.id.operatorBtn).setEnabled(true);
                dismissAll();
                // This event also reaches this activity's own event() with the same id, which
                // reloads the order to show its new status.
                EventBusHelper.post(new AuctionOrderEvent(AuctionOrderEvent.Type.ORDER_DELIVER, orderId));
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                CommonUtils.showToast(R.string.auction_progress_order_deliver_failed);
                findViewById(R.id.operatorBtn).setEnabled(true);
                dismissAll();
            }
        });
    }

    /**
     * Runs on the main thread, where loadOrder touches views, and the high priority puts it ahead
     * of lower-priority subscribers to the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10000)
    public void event(AuctionOrderEvent auctionOrderEvent) {
        // Events for other orders are ignored.
        if (orderId == auctionOrderEvent.orderId) {
            loadOrder();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture result is forwarded because PoundPanel does not receive activity results
        // itself.
        if (poundPanel != null) {
            poundPanel.handlePictureResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The keyboard is hidden on each touch-down anywhere on the screen, and the event is still
        // dispatched as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hiddenKeyboard();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.operatorBtn && auctionOrder != null) {
            // Button text comes from the raw codes in refreshOperatorButton, while the action here
            // uses OrderStatus helpers, so both must classify a status the same way.
            if (OrderStatus.statusPoundUnUpload(auctionOrder.getStatus())) {
                if (poundPanel != null) {
                    poundPanel.submit();
                }
            } else if (OrderStatus.statusPoundWaitingDelivery(auctionOrder.getStatus())) {
                confirmDeliver(orderId);
            }
        }
    }

    @Override
    public void onFragmentTrigger(int type, Bundle data) {

    }
}
