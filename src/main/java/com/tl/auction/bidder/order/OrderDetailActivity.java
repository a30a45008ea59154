/*
 * Buyer-side order detail screen: it fetches one auction order by id, hands it to a status holder,
 * a goods holder, an info panel and a pound-check panel, and shows one action button whose meaning
 * depends on the order status. Changes to the order travel as AuctionOrderEvent: payment steps,
 * receipt and market pound confirmation post an event, and onEvent answers events for this order
 * id by reloading, or, when the payment countdown ends, by waiting five seconds on a worker thread
 * first. Before paying, the status is re-read from the server and payment is dropped if it has
 * changed.
 */
package com.tl.auction.bidder.order;

import com.tl.auction.common.order.AuctionOrderGoodsHolder;
import com.tl.auction.common.order.OrderStatusHolder;
import com.tl.commonlibrary.ui.session.UserSession;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tl.auction.R;
import com.tl.auction.common.network.Net;
import com.tl.auction.common.order.OrderStatus;
import com.tl.commonlibrary.event.AuctionOrderEvent;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.beans.AuctionOrder;
import com.tl.commonlibrary.ui.beans.OrderStatusBean;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.commonlibrary.ui.widget.TitleBar;
import com.tl.libmanager.PluginManager;
import com.tl.libpay.ui.PayActivity;
import com.tl.libpay.ui.PayController;
import com.tl.libpay.ui.PayController2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailActivity extends PayActivity {

    /**
     * Launches only when the login check passes; the extra keys must match what onCreate reads
     * back.
     */
    public static void start(Context context, long orderId, String title) {
        if (PluginManager.get().checkLogin(context)) {
            context.startActivity(new Intent(context, OrderDetailActivity.class)
                    .putExtra("orderId", orderId)
                    .putExtra("title", title));
        }
    }

    /**
     * Read from the intent in onCreate; it is 0 when the extra is missing.
     */
    private long orderId;
    /**
     * Last order returned by the server, null until the first successful load; onClick ignores
     * taps while it is null.
     */
    private AuctionOrder order;

    private OrderStatusHolder orderInfoView;
    private AuctionOrderGoodsHolder sellerInfoView;
    private OrderInfoPanel infoPanel;
    private PoundCheckPanel poundPanel;
    private TextView operatorButton;
    private View contactView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the holders and panels are built, because their
        // constructors look up views in it.
        setContentView(R.layout.act_auction_buyer_order_detail);
        getTitleBar().setActionTextSize(15);
        setTitle(getIntent().getStringExtra("title"));
        // Registering here lets onEvent receive order events from the panels and the payment flow
        // before the first load starts.
        EventBusHelper.register(this);
        orderId = getIntent().getLongExtra("orderId", 0);
        orderInfoView = new OrderStatusHolder(this, 2);
        sellerInfoView = new AuctionOrderGoodsHolder(this, 0);
        sellerInfoView.setAuctionId(orderId);
        infoPanel = new OrderInfoPanel(this);
        poundPanel = new PoundCheckPanel(this);
        operatorButton = (TextView) findViewById(R.id.operatorBtn);
        loadOrder();
    }

    /**
     * Adds the contact-service action to the title bar at most once, since contactView is set on
     * the first add and loadOrder calls this on every reload; marketer sessions never get it. The
     * phone number is the one from the load that added it.
     */
    private void addContactAction(final String contact) {
        if (!UserSession.isMarketor() && contactView == null) {
            contactView = this.getTitleBar().addAction(new TitleBar.TextAction(getString(R.string.auction_order_contact_service)) {
                @Override
                public void onAction(View v) {
                    DeviceUtils.dialPhone(context, contact);
                }
            });
        }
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
    public void onFragmentTrigger(int type, Bundle args) {

    }

    public long getOrderId() {
        return orderId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the payment countdown so its onFinish cannot post an event after the screen is
        // gone.
        if (infoPanel != null) {
            infoPanel.cancelCountDown();
        }
        // Nulling uiHandler makes a pending wait message return without reloading; interrupting
        // the thread ends its sleep early, and its finally block still sends the message, which is
        // then ignored.
        if (uiHandler != null) {
            uiHandler.removeMessages(0);
            uiHandler = null;
        }
        if (waitThread != null) {
            waitThread.interrupt();
            waitThread = null;
        }
    }

    /**
     * Runs on the main thread with a high priority; events for other order ids are ignored. The
     * countdown-finished event waits before reloading, and every other type reloads at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10000)
    public void onEvent(AuctionOrderEvent ae) {
        if (ae.orderId == orderId) {
            if (ae.type == AuctionOrderEvent.Type.PAY_TIME_COUNT_DOWN) {
                waitForStatusUpdate();
            } else {
                loadOrder();
            }
        }
    }

    private Handler uiHandler;
    private Thread waitThread;

    /**
     * Shows a progress dialog, hides the details and reloads after a 5000 ms sleep on a worker
     * thread. The Handler is created here on the main thread, where onEvent runs, so handleMessage
     * and loadOrder run there too.
     */
    private void waitForStatusUpdate() {
        showProgressDialog(getString(R.string.progress_updating_order_state));
        findViewById(R.id.orderDetailLayout).setVisibility(View.GONE);
        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // uiHandler is null once onDestroy or an earlier message has ended the wait, so a
                // late message does nothing.
                if (uiHandler == null) {
                    return true;
                }
                uiHandler.removeMessages(0);
                uiHandler = null;
                waitThread = null;
                loadOrder();
                return false;
            }
        });
        // The worker keeps its own reference because the uiHandler field can be nulled before the
        // sleep ends.
        final Handler waitHandler = uiHandler;
        waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Sent from finally so a message goes out whether the sleep completes or is
                    // interrupted.
                    waitHandler.sendEmptyMessage(0);
                }
            }
        });
        waitThread.start();
    }

    /**
     * 加载订单信息
     */
    private void loadOrder() {
        // Skips the loading view when a dialog, such as the status-update progress dialog, is
        // already up; both result paths call dismissAll to close whichever is showing.
        if (!isDialogShowing()) {
            showLoading();
        }
        // Details and the action button stay hidden until a response with data arrives; with null
        // data or a failed request they remain hidden.
        findViewById(R.id.orderDetailLayout).setVisibility(View.GONE);
        operatorButton.setVisibility(View.GONE);

        Net.buyerOrderDetail(orderId, new RequestListener<BaseBean<AuctionOrder>>() {
            @Override
            public void onSuccess(Call<BaseBean<AuctionOrder>> call, BaseBean<AuctionOrder> response) {
                handleOrderDetail(call, response);
            }

            public void handleOrderDetail(Call<BaseBean<AuctionOrder>> call, BaseBean<AuctionOrder> response) {
                if (response.data != null) {
                    order = response.data;
                    addContactAction(order.getOperatorUserMobile());
                    orderInfoView.bindOrder(order);
                    sellerInfoView.bindOrder(order);
                    infoPanel.showOrder(order);
                    poundPanel.showForOrder(order);
                    // Called after order is assigned, because updateOperatorButton reads that
                    // field.
                    updateOperatorButton();
                    findViewById(R.id.orderDetailLayout).setVisibility(View.VISIBLE);
                }
                dismissAll();
            }

            @Override
            public void onFailed(Call<BaseBean<AuctionOrder>> call, ErrorResponse error) {
                dismissAll();
            }
        });
    }

    private void updateOperatorButton() {
        // Reset first because this runs on every reload: statuses not handled below leave the
        // button hidden, and an earlier disabled state is cleared.
        operatorButton.setVisibility(View.GONE);
        operatorButton.setEnabled(true);
        switch (order.getStatus()) {
            // C2 (awaiting receipt): the button opens the receipt confirmation.
            case "C2":
                //待收货
                operatorButton.setVisibility(View.VISIBLE);
                operatorButton.setText(R.string.auction_order_operator_receipt);
                operatorButton.setOnClickListener(this);
                break;
            case "A2":
                //已磅重待付款
                operatorButton.setVisibility(View.VISIBLE);
                // A2 (weighed, awaiting payment): for a marketer order the button confirms the
                // pound weight and is disabled with no listener once getIsConfirmWeight is no
                // longer 0; for other orders it leads to payment.
                if (order.isMarketorOrder()) {
                    operatorButton.setText(R.string.auction_order_operator_pound_confirm_market);
                    if (order.getIsConfirmWeight() == 0) {
                        operatorButton.setOnClickListener(this);
                    } else {
                        operatorButton.setOnClickListener(null);
                        operatorButton.setEnabled(false);
                    }
                } else {
                    operatorButton.setText(R.string.auction_order_operator_pound_confirm);
                    operatorButton.setOnClickListener(this);
                }
                break;
        }
    }

    /**
     * Sets the shared pay controller up with the amount and this order id. A completed step and a
     * step error both post PAY_ORDER, which onEvent turns into a reload; a failed step posts
     * nothing.
     */
    private void showPayDialog(View anchor, double payment) {
        PayController2 pc = getPayController();
        pc.setupOrderWithId(payment, orderId);
        pc.setStepListener(new PayController.PayStepListener() {
            @Override
            public void onStep(int step) {
                EventBusHelper.post(new AuctionOrderEvent(AuctionOrderEvent.Type.PAY_ORDER, orderId));
            }

            @Override
            public void onStepFailed(int step, String paycode, String message) {

            }

            @Override
            public void onStepError(int step, String paycode, String message) {
                EventBusHelper.post(new AuctionOrderEvent(AuctionOrderEvent.Type.PAY_ORDER, orderId));
            }
        });
        pc.showDialog(anchor, false, false, true, true);
    }

    private void confirmMarketPound() {
        // Disabled so the button cannot be tapped again while the request runs.
        operatorButton.setEnabled(false);
        Net.marketConfirmPound(orderId, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                handleMarketConfirm(call, response);
            }

            // The posted event makes onEvent reload the order; until then the button stays visible
            // but disabled.
            public void handleMarketConfirm(Call<BaseBean> call, BaseBean response) {
                EventBusHelper.post(new AuctionOrderEvent(AuctionOrderEvent.Type.MARKET_POUND_CONFIRM,orderId));
                operatorButton.setVisibility(View.VISIBLE);
                operatorButton.setEnabled(false);
            }

            @Override
            public void onFailed(Call<BaseBean> call, ErrorResponse error) {
                // An outdated error still posts the event so the screen reloads; on every failure
                // the button is re-enabled for another try.
                if (error.isOutdated()) {
                    EventBusHelper.post(new AuctionOrderEvent(AuctionOrderEvent.Type.MARKET_POUND_CONFIRM,orderId));
                }
                operatorButton.setEnabled(true);
            }
        });
    }

    private void showMarketPoundConfirm() {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setMessage(context.getResources().getString(R.string.auction_order_market_pound_confirm));
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel(View v) {

            }

            @Override
            public void onConfirm(View v) {
                confirmMarketPound();
            }
        });
        confirmDialog.show();
    }

    private void showReceiptConfirm() {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setMessage(context.getResources().getString(R.string.auction_order_receipt_check_attention));
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel(View v) {

            }

            @Override
            public void onConfirm(View v) {
                confirmReceive();
            }
        });
        confirmDialog.show();
    }

    private void confirmReceive() {
        showProgressDialog(R.string.auction_progress_order_receipt_check);
        operatorButton.setEnabled(false);
        Net.confirmReceive(orderId, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                handleReceiveConfirm(call, response);
            }

            public void handleReceiveConfirm(Call<BaseBean> call, BaseBean response) {
                // The toast and the RECEIVE event, and with it the reload, happen only when the
                // response reports success; the button and dialogs are restored either way.
                if (response.isSuccessful()) {
                    CommonUtils.showToast(R.string.auction_progress_order_receipt_check_success);
                    EventBusHelper.post(new AuctionOrderEvent(AuctionOrderEvent.Type.RECEIVE, orderId));
                }
                operatorButton.setEnabled(true);
                dismissAll();
            }

            @Override
            public void onFailed(Call<BaseBean> call, ErrorResponse error) {
                operatorButton.setEnabled(true);
                dismissAll();
            }
        });
    }

    /**
     * Re-reads only the order status right before paying: if it still passes statusPoundUnConfirm
     * the payment dialog opens, otherwise a toast is shown and PAY_ORDER is posted so the screen
     * reloads with the new status. A null body or a failed request just closes the loading view.
     */
    private void checkStatusBeforePay(final View anchor) {
        showLoading();
        Net.findOrderStatus(orderId, new RequestListener<BaseBean<OrderStatusBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<OrderStatusBean>> call, BaseBean<OrderStatusBean> response) {
                handleOrderStatus(call, response);
            }

            public void handleOrderStatus(Call<BaseBean<OrderStatusBean>> call, BaseBean<OrderStatusBean> response) {
                if (response.data != null) {
                    if (OrderStatus.statusPoundUnConfirm(response.data.status)) {
                        preparePayment(anchor);
                    } else {
                        CommonUtils.showToast(getString(R.string.auction_pay_failed_for_order_status_changed));
                        EventBusHelper.post(new AuctionOrderEvent(AuctionOrderEvent.Type.PAY_ORDER, orderId));
                    }
                }
                dismissLoading();
            }

            @Override
            public void onFailed(Call<BaseBean<OrderStatusBean>> call, ErrorResponse error) {
                dismissLoading();
            }
        });
    }

    private void preparePayment(View anchor) {
        // The amount is trade price times weight, e.g. 1200.5 × 3.125 = 3751.5625, passed through
        // getDoubleNumberNF(2) before it reaches the pay dialog.
        double total = MoneyCalculator.multiply(order.getTradePrice(), order.getGoodsWeight());
        NumberUnit nu = new NumberUnit();
        nu.set(total);
        double payment = nu.getDoubleNumberNF(2);
        showPayDialog(anchor, payment);
    }

    @Override
    public void onClick(View v) {
        // Only the action button reacts, and only once an order has loaded. Pound-unconfirmed
        // marketer orders open the pound confirmation only while getIsConfirmWeight is 0, other
        // pound-unconfirmed orders go through the status check before payment, and orders waiting
        // for receipt get the receipt dialog.
        if (v.getId() == R.id.operatorBtn && order != null) {
            if (OrderStatus.statusPoundUnConfirm(order.getStatus())) {
                if (order.isMarketorOrder()) {
                    if (order.getIsConfirmWeight() == 0) {
                        showMarketPoundConfirm();
                    }
                } else {
                    checkStatusBeforePay(v);
                }
            } else if (OrderStatus.statusPoundWaitingReceipt(order.getStatus())) {
                showReceiptConfirm();
            }
        }
    }
}
