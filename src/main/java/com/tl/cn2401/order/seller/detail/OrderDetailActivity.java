/*
 * Opens the seller order detail screen for one order id and fills it in two chained requests: the
 * order detail first, then the VIP level of its member. Only after both succeed do the info
 * holder, price binder and pound upload controller get the detail, and the layout becomes visible.
 * The start methods pass an origin flag (0 for normal, 1 for operator) that helpers read through
 * fromNormal and fromOperator. An OrderChangedEvent carrying the same id reloads the whole chain.
 * Failures only dismiss the loading state, so on a failed first load the layout stays hidden.
 */
package com.tl.cn2401.order.seller.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import retrofit2.Call;

import com.tl.cn2401.R;
import com.tl.cn2401.common.event.OrderChangedEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.OrderDetail;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailActivity extends BaseFragmentActivity {

    public static void startForNormal(Context context, long orderId) {
        start(context, orderId, null, 0);
    }

    public static void startForOperator(Context context, long orderId, String orderNo) {
        start(context, orderId, orderNo, 1);
    }

    /**
     * If requireLogin returns true, the screen is not opened. Zero and negative ids are rejected
     * with a toast, so an intent built here always carries a positive order_id.
     */
    public static void start(Context context, long orderId, String orderNo, int origin) {
        if (UserSession.requireLogin(context)) {
            return;
        }
        if (orderId <= 0) {
            UiUtils.showToast(R.string.order_id_invalid);
            return;
        }
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("from", origin);
        context.startActivity(intent);
    }

    private long orderId;
    private String orderNo;
    private OrderDetailInfoHolder infoHolder;
    private PoundUploadController coordinator;
    private int from = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_seller_order_detail);
        EventBusHelper.register(this);
        // A missing extra reads as 0, which fromNormal treats as the normal origin.
        from = getIntent().getIntExtra("from", 0);

        setTitle(R.string.detail);
        getTitleBar().setActionTextSize(15);

        // If this extra is missing, the id reads as 0, and a reload event can then only match an
        // event whose orderId is 0.
        orderId = getIntent().getLongExtra("order_id", 0);
        orderNo = getIntent().getStringExtra("orderNo");

        infoHolder = new OrderDetailInfoHolder(this);
        // The helpers are built after setContentView because their constructors look up views in
        // this layout.
        priceBinder = new OrderDetailPriceBinder(this);


        coordinator = new PoundUploadController(this, orderId);

        // The layout stays hidden until handleVip has bound every helper, so partly filled content
        // is never shown.
        findViewById(R.id.orderDetailLayout).setVisibility(View.GONE);

        loadOrder();
    }

    public int getFrom() {
        return from;
    }

    public boolean fromNormal() {
        return from == 0;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public boolean fromOperator() {
        return from == 1;
    }

    /**
     * Runs on the main thread with a high subscriber priority. Events for other orders are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10000)
    public void onEvent(OrderChangedEvent event) {
        if (event.orderId == orderId) {
            loadOrder();
        }
    }

    /**
     * Called only from handleDetail after orderDetail is set, and it reads that field instead of
     * taking the detail as a parameter.
     */
    private void loadVip(long userId) {
        Net.vipByUserId(userId, new RequestListener(){
                    @Override
                    public void onSuccess(Call request, Object baseBean) {
                        handleVip(request, (BaseBean<Integer>)baseBean);
                    }

                    public void handleVip(Call<BaseBean<Integer>> request, BaseBean<Integer> baseBean) {
                        // Null data becomes level 0. The helpers are then bound in a fixed order,
                        // and only the price binder gets this level.
                        int vip = baseBean.data == null ? 0 : baseBean.data;
                        infoHolder.bindDetail(orderDetail);
                        priceBinder.bindOrder(orderDetail, vip);
                        coordinator.bindDetail(orderDetail);
                        findViewById(R.id.orderDetailLayout).setVisibility(View.VISIBLE);
                        dismissAll();
                    }

                    @Override
                    public void onFailed(Call request, ErrorResponse errorResponse) {
                        dismissAll();
                    }
                }
        );
    }

    /**
     * Shared between the two request listeners. It is written by handleDetail and read by
     * handleVip, so it holds the detail from the latest successful load.
     */
    private OrderDetail orderDetail;
    private void loadOrder() {
        // Every path after this ends in dismissAll: both failure callbacks, null detail data, and
        // the end of handleVip.
        showLoading();
        Net.sellerOrderDetail(
                this.orderId,
                new RequestListener(){
                    @Override
                    public void onSuccess(Call request, Object baseBean) {
                        handleDetail(request, (BaseBean<OrderDetail>)baseBean);
                    }

                    public void handleDetail(Call<BaseBean<OrderDetail>> request, BaseBean<OrderDetail> baseBean) {
                        // Null data ends the chain without a VIP request, and the screen keeps
                        // whatever was shown before.
                        if (baseBean.data != null) {
                            orderDetail = baseBean.data;
                            loadVip(orderDetail.member);
                        }
                        else {
                            dismissAll();
                        }
                    }

                    @Override
                    public void onFailed(Call request, ErrorResponse errorResponse) {
                        dismissAll();
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The coordinator is null only before onCreate assigns it, so results arriving earlier are
        // dropped.
        if (coordinator != null) {
            coordinator.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (coordinator != null) {
            // Closes the upload controller's confirm dialog as the screen is destroyed.
            coordinator.dismissConfirmDialog();
        }
    }

    private OrderDetailPriceBinder priceBinder;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int action, Bundle data) {

    }
}
