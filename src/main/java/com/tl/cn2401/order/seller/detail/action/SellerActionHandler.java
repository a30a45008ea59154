/*
 * Drives the seller-side action buttons of an order and the work each click starts. A host calls
 * bindViews to attach the buttons, then updateButtons with the order status to decide which
 * buttons and their shared parent container are visible. A click reads the order stored in the
 * view's tag. The send button either opens the auction plugin's seller detail (type 3) or asks for
 * confirmation and calls Net.deliver. The impurity button hands the order to an ImpurityFlow.
 */
package com.tl.cn2401.order.seller.detail.action;

import retrofit2.Call;

import android.view.View;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.event.OrderChangedEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.order.common.bean.OrderStatus;
import com.tl.cn2401.order.seller.detail.impurity.ImpurityFlow;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.Order;
import com.tl.commonlibrary.ui.beans.OrderDetail;
import com.tl.commonlibrary.ui.widget.ConfirmPopup;
import com.tl.libmanager.AuctionEntrance;
import com.tl.libmanager.PluginManager;

import razerdp.basepopup.BasePopupWindow;

public class SellerActionHandler implements View.OnClickListener {

    /**
     * Shows and hides the progress dialogs, anchors the popups and supplies resources for every
     * step below.
     */
    private BaseFragmentActivity activity;

    // 3 marks an auction order
    private int orderType;

    private TextView deliverBtn;
    private TextView impurityBtn;
    private TextView extraBtn;

    public SellerActionHandler(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Must run before updateButtons, which dereferences deliverBtn. Only deliverBtn and
     * impurityBtn get this handler as click listener; extraBtn is only shown or hidden.
     */
    public void bindViews(TextView deliverBtn, TextView impurityBtn,
                          TextView extraBtn, int orderType) {
        this.orderType = orderType;
        this.deliverBtn = deliverBtn;
        this.extraBtn = extraBtn;
        this.impurityBtn = impurityBtn;

        deliverBtn.setOnClickListener(this);
        impurityBtn.setOnClickListener(this);
    }

    /**
     * Hides everything first, then shows at most one button plus the parent that holds them, so
     * for any status not matched below the whole row stays hidden.
     */
    public void updateButtons(String status, int subType) {
        // The buttons share this parent, and it is hidden as a unit so that no empty row takes
        // space when no button applies.
        View parent = (View) deliverBtn.getParent();

        deliverBtn.setVisibility(View.GONE);
        impurityBtn.setVisibility(View.GONE);
        parent.setVisibility(View.GONE);
        if (extraBtn != null) {
            extraBtn.setVisibility(View.GONE);
        }

        // These branches, like the A2/A4 and B1/B2 ones, are empty, so those statuses keep the
        // all-hidden state set above.
        if ("D1".equals(status)
                || "D2".equals(status)) {
        } else if ("A1".equals(status)) {
            // When the host bound no extra button, A1 leaves the row hidden instead of showing an
            // empty container.
            if (extraBtn != null) {
                parent.setVisibility(View.VISIBLE);
                extraBtn.setVisibility(View.VISIBLE);
            }
        } else if ("A2".equals(status)
                || "A4".equals(status)) {
        } else if ("C1".equals(status)) {

            parent.setVisibility(View.VISIBLE);
            deliverBtn.setVisibility(View.VISIBLE);

            // Chooses the label from the orderType given to bindViews, not from the clicked
            // order's type that onClick checks.
            if (orderType == 3) {
                deliverBtn.setText(R.string.order_auction_deliver);
            } else {
                deliverBtn.setText(R.string.order_deliver);
            }

        } else if ("C2".equals(status)) {
            // C2 alone does not show the impurity button; subType must also pass the OrderStatus
            // check.
            if (OrderStatus.isImpurityAppling(subType)) {
                parent.setVisibility(View.VISIBLE);
                impurityBtn.setVisibility(View.VISIBLE);
            }
        } else if ("B1".equals(status)
                || "B2".equals(status)) {
        }
    }

    /**
     * Public so it can be called without the confirmation popup. On success it shows a toast,
     * closes dialogs and posts an ORDER_DELIVER event carrying orderId. On failure it only shows a
     * toast and closes dialogs, and no event is posted.
     */
    public void deliverOrder(final long orderId) {

        activity.showProgressDialog(R.string.progress_order_deliver);

        Net.deliver(orderId, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object response) {
                CommonUtils.showToast(R.string.progress_order_deliver_success);
                activity.dismissAll();
                EventBusHelper.post(new OrderChangedEvent(OrderChangedEvent.Type.ORDER_DELIVER, orderId));
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                CommonUtils.showToast(R.string.progress_order_deliver_failed);
                activity.dismissAll();
            }
        });
    }

    /**
     * Delivery happens only through onConfirm; cancelling or dismissing the popup does nothing.
     */
    private void confirmDeliver(final long orderId) {
        final ConfirmPopup dialog = new ConfirmPopup(activity, true);
        dialog.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        dialog.showPopupWindow();
        dialog.setMessage(activity.getResources().getString(R.string.order_deliver_progress_attention));
        dialog.setOnButtonClickListener(new ConfirmPopup.OnDialogClickListener() {
            @Override
            public void onConfirm(View view) {
                deliverOrder(orderId);
            }

            @Override
            public void onCancel(View view) {
            }
        });
    }

    /**
     * Each click builds a new ImpurityFlow. setOrderId is called before start because the flow
     * later passes that id on to the responder.
     */
    private void startImpurityFlow(View view, String orderSn, long orderId, String operatorMobile) {
        ImpurityFlow mIFlow = new ImpurityFlow(activity, orderSn, operatorMobile);
        mIFlow.setOrderId(orderId);
        mIFlow.start(view);
    }

    @Override
    public void onClick(View v) {
        Order order;
        // The order is read from the clicked view's tag under tag_id, which the list or detail
        // screen is expected to set. It may be an Order or an OrderDetail, which is converted with
        // toOrder.
        Object object = v.getTag(R.id.tag_id);

        if (object instanceof Order) {
            order = (Order) object;
        } else if (object instanceof OrderDetail) {
            order = ((OrderDetail) object).toOrder();
        } else {
            // A view with no tag, or a tag of any other type, ignores the click.
            return;
        }

        switch (v.getId()) {
            case R.id.sendBtn:
                if (order.type == 3) {
                    // The auction module is reached through PluginManager. When it returns no
                    // entrance, the click does nothing and no delivery dialog is shown.
                    AuctionEntrance auctionEntrance = (AuctionEntrance) PluginManager.get().getEntrance(PluginManager.Module.AUCTION);

                    if (auctionEntrance != null) {
                        // Passes the first item's name, or "" when orderItem is null or empty, so
                        // that an order without items does not throw.
                        auctionEntrance.startAuctionSellerOrderDetail(
                                activity, order.id,
                                order.orderItem != null && order.orderItem.size() > 0
                                        ? order.orderItem.get(0).name : "");
                    }
                } else {
                    confirmDeliver(order.id);
                }
                break;
            case R.id.impurityBtn:
                startImpurityFlow(v, order.sn, order.id, order.getOperatorUserMobile());
                break;
        }
    }
}
