/*
 * Runs the first step of a seller's reply to an impurity claim. start fetches the impurity content
 * for orderSn and fills one ImpurityResponsePopup with the total and, when present, the claimed
 * content and deduction, then shows it at the given anchor. In the popup, cancel dials
 * operatorMobile and confirm passes the popup's amounts, together with orderSn and orderId, to a
 * new ImpurityResponder that asks for verification.
 */
package com.tl.cn2401.order.seller.detail.impurity;

import retrofit2.Call;

import android.view.View;

import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.ImpurityContentBean;

public class ImpurityFlow {

    private BaseFragmentActivity activity;

    private ImpurityResponsePopup popup;
    private String orderSn;
    /**
     * Stays 0 unless setOrderId is called before the user confirms, and 0 is what the responder
     * would then send on.
     */
    private long orderId;
    private String operatorMobile;

    public ImpurityFlow(BaseFragmentActivity activity, String orderSn, String operatorMobile) {
        this.activity = activity;
        this.orderSn = orderSn;
        this.operatorMobile = operatorMobile;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void start(View v) {
        fetchImpurityContent(v);
    }

    /**
     * Reads the amounts back from the popup, so the responder gets exactly what was shown. A popup
     * that never received a deduction reports 0 for the impurity amount.
     */
    private void submitImpurityResponse() {
        ImpurityResponder responder = new ImpurityResponder(activity);
        responder.setImpurityAmount(popup.getImpurityAmount());
        responder.setTotalAmount(popup.getTotalAmount());
        responder.setOrderId(orderId);
        responder.setOrderSn(orderSn);
        responder.showPopup();
    }

    private void fetchImpurityContent(final View view) {

        // The progress dialog is dismissed on success and on failure alike, and also when the
        // response has no data.
        activity.showProgressDialog();

        Net.impurityContent(orderSn, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object response) {
                onResult(call, (BaseBean<ImpurityContentBean>) response);
            }

            // Typed helper reached through an unchecked cast from onSuccess.
            public void onResult(Call<BaseBean<ImpurityContentBean>> call, BaseBean<ImpurityContentBean> response) {

                ImpurityContentBean bean = response.data;

                // Null data shows nothing and only dismisses the progress dialog.
                if (bean != null) {
                    // The popup and its listener are built once per flow, so a repeated fetch
                    // reuses the same window and only refreshes its text.
                    if (popup == null) {
                        popup = new ImpurityResponsePopup(activity);

                        // 处理点击事件
                        popup.setListener(new ImpurityResponsePopup.ImpurityPopupListener() {

                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onCancel() {
                                // Cancel contacts the operator by phone instead of submitting
                                // anything; the popup has already dismissed itself before this
                                // runs.
                                DeviceUtils.dialPhone(activity, operatorMobile);
                            }

                            @Override
                            public void onConfirm() {
                                submitImpurityResponse();
                                // The popup does not close itself on confirm, so the flow closes
                                // it here after the responder has copied its amounts.
                                popup.dismiss();
                            }
                        });
                    }

                    popup.setTotalAmount(bean.totalAmount);
                    // When isHas is false, content and deduction are left as they were, which for
                    // a new popup means no content text and an impurity amount of 0.
                    if (bean.isHas()) {
                        popup.setImpurityContent(bean.info);
                        popup.setImpurityAmount(bean.decAmount);
                    }
                    popup.showAt(view);
                }
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                activity.dismissAll();
            }
        });
    }
}
