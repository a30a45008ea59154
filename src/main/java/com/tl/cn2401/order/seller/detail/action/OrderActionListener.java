/*
 * Wires the action buttons of a seller order screen. updateButtons shows the impurity button for
 * status C1, and shows the second button for C2 only while OrderStatus.isImpurityAppling holds;
 * otherwise it hides the whole row. Clicks read the order from the view's tag_id tag, accepting an
 * Order or converting an OrderDetail, then either confirm and send delivery or start the impurity
 * flow. bindActions must run before updateButtons, which uses the bound views.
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
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.Order;
import com.tl.commonlibrary.ui.beans.OrderDetail;
import com.tl.commonlibrary.ui.widget.ConfirmPopupWindow;

import razerdp.basepopup.BasePopupWindow;

public class OrderActionListener implements View.OnClickListener {

    private BaseFragmentActivity activity;

    private TextView impurityText;
    private TextView secondActionView;

    public OrderActionListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    public void bindActions(TextView impurityView, TextView second) {
        impurityText = impurityView;
        secondActionView = second;

        impurityView.setOnClickListener(this);
        second.setOnClickListener(this);
    }

    /**
     * Everything is hidden first, so any status other than C1 or C2 leaves the row gone. Only
     * impurityText's parent is toggled as the row.
     */
    public void updateButtons(String status, int impuritySelect) {
        View layout = (View) impurityText.getParent();
        impurityText.setVisibility(View.GONE);
        secondActionView.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
        if ("C1".equals(status)) {
            layout.setVisibility(View.VISIBLE);
            impurityText.setVisibility(View.VISIBLE);
        } else if ("C2".equals(status)) {
            if (OrderStatus.isImpurityAppling(impuritySelect)) {
                layout.setVisibility(View.VISIBLE);
                secondActionView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On success the dialogs close before an ORDER_DELIVER event is posted with the order id. A
     * failure shows a toast and only closes the dialogs.
     */
    public void deliverOrder(final long orderId) {
        activity.showProgressDialog(R.string.progress_order_deliver);

        Net.deliver(orderId, new RequestListener() {
            @Override
            public void onSuccess(Call request, Object response) {

                UiUtils.showToast(R.string.progress_order_deliver_success);
                activity.dismissAll();
                EventBusHelper.post(new OrderChangedEvent(OrderChangedEvent.Type.ORDER_DELIVER, orderId));

            }

            @Override
            public void onFailed(Call request, ErrorResponse errorResponse) {
                UiUtils.showToast(R.string.progress_order_deliver_failed);
                activity.dismissAll();
            }
        });
    }


    /**
     * A new popup is made on each call, and its message is set after it is shown. Delivery starts
     * only from the confirm button.
     */
    private void showDeliverConfirm(final long orderId) {
        ConfirmPopupWindow confirmPopupWindow = new ConfirmPopupWindow(activity, true);
        confirmPopupWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        confirmPopupWindow.showPopupWindow();
        confirmPopupWindow.setMessage(activity.getResources().getString(R.string.order_deliver_progress_attention));
        confirmPopupWindow.setOnConfirmClickListener(new ConfirmPopupWindow.OnConfirmClickListener() {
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
     * The impurity flow gets the order number and operator mobile at creation and the id
     * separately, then is started from the clicked view.
     */
    private void openImpurityDialog(View view, String orderSn, long orderId, String operatorMobile) {
        ImpurityFlow dialog = new ImpurityFlow(activity, orderSn, operatorMobile);
        dialog.setOrderId(orderId);
        dialog.start(view);
    }

    @Override
    public void onClick(View v) {
        Order order = null;

        //下面根据item带的标签做校验
        Object tag = v.getTag(R.id.tag_id);
        // Views with no tag, or with a tag of another type, are ignored, so the handled ids must
        // carry an Order or OrderDetail under tag_id.
        if (tag instanceof Order) {
            order = (Order) tag;
        } else if (tag instanceof OrderDetail) {
            OrderDetail bean = (OrderDetail) tag;
            order = bean.toOrder();
        } else {
            return;
        }

        switch (v.getId()) {
            case R.id.sendBtn:
                showDeliverConfirm(order.id);
                break;
            case R.id.impurityBtn:
                openImpurityDialog(v, order.sn, order.id, order.getOperatorUserMobile());
                break;
        }
    }

}
