/*
 * Bottom-anchored popup that lets the buyer choose information fees for an order. An
 * InformationFeeController loads, lists and tracks the selection inside the inflated view. Fees
 * start loading in the constructor, and the chained setters pass order fees, the unit price and
 * whether a selection is required to the controller before show is called. show dims the activity
 * window to half alpha, and the dismiss listener restores it. On confirm, the popup either hands
 * the selected fees to a listener or, if none is set, sends the selected ids with orderId to the
 * server itself.
 */
package com.tl.cn2401.order.buyer.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import retrofit2.Call;

import com.tl.cn2401.R;
import com.tl.cn2401.common.event.OrderChangedEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.shopcar.fee.InformationFeeController;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.InformationFeeBean;
import com.tl.commonlibrary.ui.beans.OrderInformationFeeBean;
import com.tl.commonlibrary.ui.beans.SpotAuctionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择服务费
 */
public class InformationFeeChoosePopup extends PopupWindow implements View.OnClickListener, InformationFeeController.FeeSelectListener {

    /**
     * Cast to Activity for window dimming and to BaseFragmentActivity for the progress dialog, so
     * the popup must be built with such an activity.
     */
    private Context context;
    private InformationFeeController controller;
    private OnFeeConfirmListener listener;
    private long orderId;

    public InformationFeeChoosePopup(Context context) {
        this.context = context;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(context).inflate(R.layout.pop_information_fee_choose, null, false);
        setContentView(view);
        controller = new InformationFeeController(context, view);
        controller.setFeeSelectListener(this);
        controller.setAutoSelectDefault(false);
        // Loading starts as soon as the popup is built, so sureBtn can be tapped before fees
        // arrive. onClick guards against this with isLoaded.
        controller.loadFees();

        view.findViewById(R.id.cancelBtn).setOnClickListener(this);
        view.findViewById(R.id.sureBtn).setOnClickListener(this);

        // The background is fully transparent, so only the inflated layout is seen. Touches
        // outside are not handled by the popup, so they do not dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(false);
        setFocusable(true);
        setAnimationStyle(R.style.upDownAnim);

        // Resets window alpha to 1 however the popup closes, undoing the 0.5 dimming applied in
        // show.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss () {
                DeviceUtils.setWindowAlpha((Activity) context, 1f);
            }
        });
    }

    /**
     * Returns this so the setters chain before show. Only submitFees reads orderId.
     */
    public InformationFeeChoosePopup setOrderId (long orderId) {
        this.orderId = orderId;
        return this;
    }

    public void show (View anchor) {
        DeviceUtils.setWindowAlpha((Activity) context, 0.5f);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public InformationFeeChoosePopup setFeeEnabled (boolean enabled) {
        if (controller != null) {
            controller.setRequireSelection(enabled);
        }
        return this;
    }

    public InformationFeeChoosePopup setFees (List<OrderInformationFeeBean> fees) {
        if (controller != null) {
            controller.setOrderFees(fees);
        }
        return this;
    }

    public InformationFeeChoosePopup setAmount (double amount) {
        if (controller != null) {
            controller.setUnitPrice(amount);
        }
        return this;
    }


    @Override
    public void onSelected (InformationFeeBean bean) {

    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.cancelBtn:
                dismiss();
                break;
            case R.id.sureBtn:
                // Taps that come before the controller has loaded are ignored.
                if (!controller.isLoaded()) {
                    return;
                }
                // With a listener set, the popup stays open and the caller decides what happens.
                // Only the built-in submit path dismisses the popup.
                if (listener != null) {
                    listener.onConfirm(v, controller.getSelectedFees());
                }
                else {
                    submitFees();
                }
                break;
            default:
                dismiss();
                break;
        }
    }


    private void submitFees () {
        controller.getSelectedIds();

        ((BaseFragmentActivity)context).showProgressDialog(false);
        Net.updateOrderInfoFee(controller.getSelectedIds(), orderId, new RequestListener<BaseBean<PageBean<ArrayList<SpotAuctionBean>>>>() {
            @Override
            public void onSuccess (Call<BaseBean<PageBean<ArrayList<SpotAuctionBean>>>> call, BaseBean<PageBean<ArrayList<SpotAuctionBean>>> response) {
                handleResult(call, response);
            }

            private void handleResult (Call<BaseBean<PageBean<ArrayList<SpotAuctionBean>>>> call, BaseBean<PageBean<ArrayList<SpotAuctionBean>>> response) {
                // On success, the event tells subscribers this order's fees changed, and then the
                // progress dialog and the popup close.
                EventBusHelper.post(new OrderChangedEvent(OrderChangedEvent.Type.UPDATE_INFORMATION_FEE, orderId));
                CommonUtils.showToast("增值服务收费项已修改");
                ((BaseFragmentActivity)context).dismissProgressDialog();
                dismiss();
            }

            // On failure only the progress dialog closes. The popup stays open with its selection
            // for another try.
            @Override
            public void onFailed (Call<BaseBean<PageBean<ArrayList<SpotAuctionBean>>>> call, ErrorResponse error) {
                ((BaseFragmentActivity)context).dismissProgressDialog();
            }
        });
    }

    /**
     * Lets a caller take the selected fees instead of having the popup submit them to the server.
     */
    public interface OnFeeConfirmListener {
        void onConfirm (View view, List<InformationFeeBean> fees);
    }


}
