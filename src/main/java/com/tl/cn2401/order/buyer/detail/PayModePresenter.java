/*
 * Connects a PayModePopup to the payment-mode request for one order. The presenter registers
 * itself as the popup's listener, and the two choices map to payType 0 for online and 1 for
 * offline. submitPayMode sends the chosen type with the order id. On success it shows a matching
 * toast, closes the activity's dialogs and posts an OrderChangedEvent of type PAY_MODE so
 * listening screens can refresh. On failure it only closes the dialogs.
 */
package com.tl.cn2401.order.buyer.detail;

import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.event.OrderChangedEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import retrofit2.Call;

public class PayModePresenter implements PayModePopup.PayModeListener {

    private BaseFragmentActivity activity;
    private PayModePopup popup;
    private long orderId;

    public PayModePresenter(BaseFragmentActivity activity, long orderId) {
        this.orderId = orderId;
        this.activity = activity;
        popup = new PayModePopup(activity);
        popup.setListener(this);
    }

    public PayModePresenter setDialNumber(String dialNumber) {
        popup.setDialNumber(dialNumber);
        return this;
    }

    public void show(View dependView) {
        popup.showAtBottom(dependView);
    }

    @Override
    public void onPopupDismissed() {

    }

    @Override
    public void onOfflinePayClick(View view) {
        //线下支付
        submitPayMode(1);
    }

    @Override
    public void onOnlinePayClick(View view) {
        //线上支付
        submitPayMode(0);
    }

    /**
     * payType is final because the callback reads it to pick the toast. Only 0 and 1 have a
     * message; any other value still closes the dialogs and posts the event on success.
     */
    private void submitPayMode(final int payType) {
        activity.showProgressDialog();
        Net.payMode(payType, orderId, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> request, BaseBean responseBody) {
                if (payType == 0) {
                    UiUtils.showToast(R.string.progress_pay_online_success);
                } else if (payType == 1) {
                    UiUtils.showToast(R.string.progress_pay_offline_success);
                }
                activity.dismissAll();
                EventBusHelper.post(new OrderChangedEvent(OrderChangedEvent.Type.PAY_MODE, orderId));
            }

            @Override
            public void onFailed(Call request, ErrorResponse errorResponse) {
                activity.dismissAll();
            }
        });
    }
}
