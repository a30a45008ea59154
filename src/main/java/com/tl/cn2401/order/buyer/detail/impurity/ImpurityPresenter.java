/*
 * Runs the impurity flow for one order. It fetches any existing impurity record by order number
 * and then shows a single reused ImpurityApplyPopup filled from it. When the user confirms, the
 * values are checked, the popup closes and the deduction is posted. On success an
 * OrderChangedEvent carrying the numeric order id is broadcast. A progress dialog is shown before
 * each request and dismissed in both the success and failure callbacks. Submission can only happen
 * through the popup's confirm button after showImpurity.
 */
package com.tl.cn2401.order.buyer.detail.impurity;

import retrofit2.Call;

import android.text.TextUtils;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.event.OrderChangedEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.ImpurityContentBean;

/**
 * 杂质具体操作流程实现
 */
public class ImpurityPresenter {
    private BaseFragmentActivity activity;
    private ImpurityApplyPopup applyPopup;
    /**
     * The order number identifies the order in both requests. The numeric orderId passed to
     * showImpurity is only carried into the broadcast event.
     */
    private String orderNo;

    public ImpurityPresenter(BaseFragmentActivity activity, String orderNo) {
        this.activity = activity;
        this.orderNo = orderNo;
    }

    public void showImpurity(View anchor, final long orderId) {
        loadContent(anchor, orderId);
    }

    private void submitImpurity(double money, String content, final long orderId) {
        activity.showProgressDialog(R.string.progress_impurity);
        Net.impurity(orderNo, money, content, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean result) {
                CommonUtils.showToast(R.string.progress_impurity_success);
                // Broadcasts the change so listeners can refresh the order identified by orderId.
                EventBusHelper.post(new OrderChangedEvent(OrderChangedEvent.Type.IMPURITY, orderId));
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                activity.dismissAll();
            }
        });
    }

    private void loadContent(final View anchor, final long orderId) {
        activity.showProgressDialog();
        Net.impurityContent(orderNo, new RequestListener<BaseBean<ImpurityContentBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<ImpurityContentBean>> call, BaseBean<ImpurityContentBean> result) {
                // When data is null, no popup is shown, but the progress dialog is still dismissed
                // below.
                if (result.data != null) {
                    // The popup and its listener are created once and reused. The listener
                    // therefore keeps the orderId passed on the first call.
                    if (applyPopup == null) {
                        applyPopup = new ImpurityApplyPopup(activity);
                        applyPopup.setListener(new ImpurityApplyPopup.ApplyListener() {
                            @Override
                            public void onApply(double money, String content) {
                                // Checks run in this order. With a total of 100: -1 from a blank
                                // field shows the limit toast, 100 shows the exceed toast, and 50
                                // with empty text shows the content toast. 50 with text dismisses
                                // the popup and submits.
                                if (money < 0) {
                                    CommonUtils.showToast(R.string.impurity_apply_money_limit);
                                } else if (money >= applyPopup.getTotalAmount()) {
                                    CommonUtils.showToast(R.string.impurity_apply_money_exceed);
                                } else if (TextUtils.isEmpty(content)) {
                                    CommonUtils.showToast(R.string.impurity_apply_content_invalid);
                                } else {
                                    applyPopup.dismiss();
                                    submitImpurity(money, content, orderId);
                                }
                            }

                            @Override
                            public void onDismissed() {

                            }
                        });
                    }
                    // The total is refreshed on every load so the amount cap follows the latest
                    // data. Prefill happens only when a prior record exists.
                    applyPopup.setTotalAmount(result.data.totalAmount);
                    if (result.data.isHas()) {
                        applyPopup.setInfo(result.data.info);
                        applyPopup.setDecAmount(result.data.decAmount);
                    }
                    applyPopup.show(anchor);
                }
                // Runs after show on success and also when no data came back.
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                activity.dismissAll();
            }
        });
    }
}
