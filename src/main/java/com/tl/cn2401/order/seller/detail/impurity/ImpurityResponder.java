/*
 * Carries out the verified part of the impurity reply. The caller sets the amounts and order
 * identifiers, then calls showPopup, which opens an ImpurityVerifyDialog showing the amount left
 * after the deduction. From the dialog, the user first requests an SMS code (sendBankInfoMessage),
 * which starts the dialog's countdown, and then confirms. Confirming submits orderSn, the impurity
 * amount and the typed code. Success posts an IMPURITY_RESPONSE event. When the server reports
 * that the impurity changed, the dialog is replaced by a tip.
 */
package com.tl.cn2401.order.seller.detail.impurity;

import retrofit2.Call;

import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.event.OrderChangedEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.widget.TipDialog;

public class ImpurityResponder {

    private BaseFragmentActivity activity;
    private ImpurityVerifyDialog popup;

    private TipDialog impurityChangedDialog;

    private long orderId;
    private String orderSn;
    /**
     * Both amounts default to 0, so a missing setter call makes showPopup display the unchanged
     * total or a zero deduction.
     */
    private double totalAmount = 0;
    private double impurityAmount = 0;

    public ImpurityResponder(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setImpurityAmount(double impurityAmount) {
        this.impurityAmount = impurityAmount;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    /**
     * Only the first call on a responder builds and shows the dialog, and later calls do nothing.
     */
    public void showPopup() {
        if (popup == null) {
            popup = new ImpurityVerifyDialog(activity);
            popup.setListener(new ImpurityVerifyDialog.VerifyDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    sendImpurityResponse();
                }

                @Override
                public void onSendCode(View view) {
                    sendBankInfoMessage(view);
                }
            });
            // show comes before the setters because the dialog inflates its views in onCreate,
            // which the first show triggers. Without views, the setters skip their text.
            popup.show();
            NumberUnit price = new NumberUnit(totalAmount);
            // Shows what the seller receives after the deduction, for example a total of 1000 with
            // an impurity of 120 displays 880.
            price = price.minus(impurityAmount);

            popup.setTotalAmount(price.getDoubleNumberNF(2));
            popup.setImpurityAmount(impurityAmount);
        }
    }

    private void sendBankInfoMessage(final View view) {
        activity.showProgressDialog(R.string.progress_send_msg, false);
        // Disabling the send-code button during the request prevents duplicate SMS requests. Every
        // path enables it again.
        view.setEnabled(false);
        Net.sendUpdateBankInfoMsg(new RequestListener() {
            @Override
            public void onSuccess(Call call, Object response) {
                onResult(call, (BaseBean) response);
            }

            public void onResult(Call<BaseBean> call, BaseBean baseBean) {
                view.setEnabled(true);
                // The countdown, which the dialog requires before confirm is enabled, starts only
                // when the server marks the send as successful.
                if (baseBean.isSuccessful()) {
                    popup.startCountdown();
                    CommonUtils.showToast(R.string.progress_send_msg_success);
                }
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                activity.dismissAll();
                view.setEnabled(true);
            }
        });
    }

    private void sendImpurityResponse() {
        activity.showProgressDialog(R.string.progress_impurity_response);
        Net.impurityResponse(orderSn, impurityAmount, popup.getVerifyCode(), new RequestListener() {
            @Override
            public void onSuccess(Call call, Object response) {
                onResult(call, (BaseBean) response);
            }

            // Any success callback is treated as accepted: toast, event with orderId, then both
            // the progress dialog and the verification dialog close.
            public void onResult(Call<BaseBean> call, BaseBean baseBean) {
                CommonUtils.showToast(R.string.progress_impurity_response_success);
                EventBusHelper.post(new OrderChangedEvent(OrderChangedEvent.Type.IMPURITY_RESPONSE, orderId));
                activity.dismissAll();
                popup.dismiss();
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                // Only an impurity-changed error closes the verification dialog. Other failures
                // keep it open with the typed code, so the user can confirm again.
                if (errorResponse.impurityChanged()) {
                    popup.dismiss();
                    showImpurityChangedDialog();
                }
                activity.dismissAll();
            }
        });
    }

    /**
     * The tip dialog is created once and shown only when not already showing, so repeated failures
     * do not stack dialogs.
     */
    private void showImpurityChangedDialog() {
        if (impurityChangedDialog == null) {
            impurityChangedDialog = new TipDialog(activity);
            impurityChangedDialog.setMessage(activity.getString(R.string.impurity_response_impurity_changed));
        }

        if (!impurityChangedDialog.isShowing()) {
            impurityChangedDialog.show();
        }
    }
}
