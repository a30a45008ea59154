/*
 * Drives the buyer's order action bar: it shows the buttons that fit an order's status and runs
 * the action each button starts. bindViews must be called first, since it stores the views, makes
 * this handler their click listener and hides the bar until updateButtons chooses what to show.
 * onClick reads the order from the tapped view's tag and routes to cancel, impurity, payment mode,
 * deposit, balance or service payment, pound slip, or receipt confirmation. Receipt confirmation
 * is guarded by a password check that only has to pass once. Completed requests and payments are
 * broadcast as an OrderChangedEvent carrying the stored orderId.
 */
package com.tl.cn2401.order.buyer.detail.buttons;

import retrofit2.Call;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.event.OrderChangedEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.order.buyer.detail.PayModePresenter;
import com.tl.cn2401.order.buyer.detail.impurity.ImpurityPresenter;
import com.tl.cn2401.order.common.bean.OrderStatus;
import com.tl.cn2401.order.common.pound.PoundCheckActivity;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.Order;
import com.tl.commonlibrary.ui.beans.OrderDetail;
import com.tl.commonlibrary.ui.web_tbs.WebActivity;
import com.tl.commonlibrary.ui.widget.ConfirmPopupWindow;
import com.tl.commonlibrary.ui.widget.EditInputDialog;
import com.tl.libpay.ui.PayActivity;
import com.tl.libpay.ui.PayHelper;
import com.tl.libpay.ui.PayManager;

import java.util.List;

public class OrderActionHandler implements View.OnClickListener, EditInputDialog.EditInputListener {
    private BaseFragmentActivity activity;

    public TextView statusLabel;
    public TextView cancelBtn;
    public TextView payModeBtn;
    public TextView payOnlineBtn;
    public TextView payOfflineBtn;
    public TextView impurityBtn;
    public TextView depositBtn;

    public TextView payBtn;
    public CheckBox lawCheckBox;

    /**
     * The order every request and payment here targets. It is set through setOrderId; only the
     * receipt path in onClick refreshes it from the tapped order.
     */
    private long orderId;
    /**
     * Once a password check succeeds, later receipt confirmations from this handler skip the
     * dialog.
     */
    private boolean passwordVerified = false;
    /**
     * Created on the first receipt request and reused afterwards, so its title, hint and listener
     * are set only once.
     */
    private EditInputDialog confirmDialog;

    public OrderActionHandler(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    public void bindViews(TextView statusLabel,
                          TextView cancelBtn,
                          TextView payModeBtn,
                          TextView payOnlineBtn,
                          TextView payOfflineBtn,
                          TextView impurityBtn,
                          TextView depositBtn,
                          TextView payBtn,
                          CheckBox lawCheckBox) {
        this.statusLabel = statusLabel;
        this.cancelBtn = cancelBtn;
        this.payModeBtn = payModeBtn;
        this.payOnlineBtn = payOnlineBtn;
        this.payOfflineBtn = payOfflineBtn;
        this.impurityBtn = impurityBtn;
        this.depositBtn = depositBtn;
        this.payBtn = payBtn;
        this.lawCheckBox = lawCheckBox;
        this.statusLabel.setOnClickListener(this);
        this.cancelBtn.setOnClickListener(this);
        this.payModeBtn.setOnClickListener(this);
        this.payOnlineBtn.setOnClickListener(this);
        this.payOfflineBtn.setOnClickListener(this);
        this.impurityBtn.setOnClickListener(this);
        this.depositBtn.setOnClickListener(this);
        this.payBtn.setOnClickListener(this);

        // Colour and link cover index 2 to the end, so the first two characters stay plain. For a
        // 12-character string, indices 2 to 11 are green, underlined and open the deposit rules
        // page.
        SpannableString ssb = new SpannableString(activity.getString(R.string.order_deposit_pay_law));
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.base_green)), 2, ssb.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(activity, Net.H5_DEPOSIT_LAW);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, 2, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the checkbox text.
        lawCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        lawCheckBox.setText(ssb);
        //全部动作隐藏不显示状态标签
        View parentView = (View) this.statusLabel.getParent();
        // The bar stays hidden until updateButtons makes it visible.
        parentView.setVisibility(View.GONE);
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * The last view passed to onReceiptClick or showCancelDialog. setActionsEnabled toggles it to
     * block repeat taps while a request runs, and does nothing while it is null.
     */
    private View triggerView;

    /**
     * Asks for the password only until one check has passed; after that it confirms directly.
     */
    public void onReceiptClick(View trigger) {
        triggerView = trigger;
        if (!passwordVerified) {
            showConfirmDialog();
        } else {
            confirmReceipt();
        }
    }

    private void setActionsEnabled(boolean enabled) {
        if (triggerView != null) {
            triggerView.setEnabled(enabled);
        }
    }

    /**
     * 验证密码
     */
    private void verifyPassword(String password) {
        // If the user is not logged in, nothing is sent. onRightClick has already closed the
        // password dialog by then.
        if (UserSession.ensureLoggedIn(activity)) {
            setActionsEnabled(false);
            activity.showProgressDialog(R.string.progress_password_verifying);
            Net.verifyPassword(password, new RequestListener<BaseBean>() {
                @Override
                public void onSuccess(Call<BaseBean> request, BaseBean responseBody) {
                    // On a verified password the progress dialog is left up, because
                    // confirmReceipt shows its own progress and closes the dialogs when its
                    // request ends.
                    if (responseBody.isSuccessful()) {
                        passwordVerified = true;
                        UiUtils.showToast(R.string.progress_password_verify_success);
                        confirmReceipt();
                    } else {
                        setActionsEnabled(true);
                        activity.dismissAll();
                    }
                }

                @Override
                public void onFailed(Call request, ErrorResponse errorResponse) {
                    UiUtils.showToast(R.string.progress_password_verify_failed);
                    activity.dismissAll();
                    setActionsEnabled(true);
                }
            });
        }
    }

    /**
     * 确认收货
     */
    private void confirmReceipt() {
        activity.showProgressDialog(R.string.progress_order_receipt_check);
        setActionsEnabled(false);
        Net.confirmReceive(orderId, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> request, BaseBean responseBody) {
                // The OrderChangedEvent is posted only when the body reports success; the dialogs
                // close in every case.
                if (responseBody.isSuccessful()) {
                    UiUtils.showToast(R.string.progress_order_receipt_check_success);
                    EventBusHelper.post(new OrderChangedEvent(OrderChangedEvent.Type.RECEIVE, orderId));
                }
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call request, ErrorResponse errorResponse) {
                setActionsEnabled(true);
                activity.dismissAll();
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        activity.showProgressDialog(R.string.progress_order_cancel);
        setActionsEnabled(false);
        Net.orderCancel(orderId, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> request, BaseBean responseBody) {
                // After a successful cancel the trigger stays disabled, while a rejected cancel
                // re-enables it.
                if (responseBody.isSuccessful()) {
                    UiUtils.showToast(R.string.progress_order_cancel_success);
                    EventBusHelper.post(new OrderChangedEvent(OrderChangedEvent.Type.ORDER_CANCEL, orderId));
                } else {
                    setActionsEnabled(true);
                }
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call request, ErrorResponse errorResponse) {
                setActionsEnabled(true);
                activity.dismissAll();
            }
        });
    }

    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new EditInputDialog(activity);
            confirmDialog.setTitle(R.string.dialog_order_confirm_title);
            confirmDialog.setHintResId(R.string.dialog_order_confirm_title);
            // The right button does not close the dialog by itself. onRightClick keeps the dialog
            // open for a badly formed password and closes it only when the format passes.
            confirmDialog.setDismissOnRightClick(false);
            confirmDialog.setListener(this);
        }
        if (confirmDialog.getContentEdit() != null) {
            // Clears the last entry so a reopened dialog starts empty.
            confirmDialog.getContentEdit().setText("");
        }
        confirmDialog.show();
        confirmDialog.setPasswordInputType();
    }

    @Override
    public void onLeftClick(View view, String content) {

    }

    @Override
    public void onRightClick(View view, String content) {
        // Only the format is checked here, with UiUtils.isValidPassword; the server check happens
        // in verifyPassword.
        if (!UiUtils.isValidPassword(content)) {
            UiUtils.showToast(R.string.attention_limit_password);
        } else {
            confirmDialog.dismiss();
            verifyPassword(content);
        }
    }

    public void openPoundCheck(Order order) {
        // Photos are passed only when the order has an attachment, otherwise null; the weight is
        // sent in its string form.
        List<String> photoList = order.attachment != null ? order.attachment.imageSrc : null;
        PoundCheckActivity.start(activity, order.id, String.valueOf(order.goodsWeight), false, photoList);
    }

    /**
     * Does nothing unless the activity implements PayActivity. Each call builds a fresh PayManager
     * and listener. Only a successful payment posts PAY_DEPOSIT; failures are ignored here.
     */
    public void payDeposit(View view, double orderFee) {
        if (activity instanceof PayActivity) {
            PayManager manager = ((PayActivity) activity).newPayHelper();
            manager.setOrderPayParams(orderFee, orderId);
            manager.setStatusListener(new PayHelper.PayStatusListener() {
                @Override
                public void onPaySuccess(int payType) {
                    EventBusHelper.post(new OrderChangedEvent(OrderChangedEvent.Type.PAY_DEPOSIT, orderId));
                }

                @Override
                public void onPayFailed(int payType, String resultStatus, String resultInfo) {

                }
            });
            manager.showAbcPopup(view);
        }
    }

    /**
     * Same flow as payDeposit, but with setPayParamsType4 and a PAY_ORDER event on success.
     */
    public void payOrder(View view, double orderFee) {
        if (activity instanceof PayActivity) {
            PayManager manager = ((PayActivity) activity).newPayHelper();
            manager.setPayParamsType4(orderFee, orderId);
            manager.setStatusListener(new PayHelper.PayStatusListener() {
                @Override
                public void onPaySuccess(int payType) {
                    EventBusHelper.post(new OrderChangedEvent(OrderChangedEvent.Type.PAY_ORDER, orderId));
                }

                @Override
                public void onPayFailed(int payType, String resultStatus, String resultInfo) {

                }
            });
            manager.showAbcPopup(view);
        }
    }

    /**
     * Unlike the other payments, it uses setAliPayParams and showPopup instead of showAbcPopup,
     * and posts PAY_SERVICE on success.
     */
    public void payService(View view, double serviceFee) {
        if (activity instanceof PayActivity) {
            PayManager manager = ((PayActivity) activity).newPayHelper();
            manager.setAliPayParams(serviceFee, orderId);
            manager.setStatusListener(new PayHelper.PayStatusListener() {
                @Override
                public void onPaySuccess(int payType) {
                    EventBusHelper.post(new OrderChangedEvent(OrderChangedEvent.Type.PAY_SERVICE, orderId));
                }

                @Override
                public void onPayFailed(int payType, String resultStatus, String resultInfo) {

                }
            });
            manager.showPopup(view);
        }
    }

    /**
     * Builds a new ImpurityPresenter on each tap, passing the order sn and the stored orderId.
     */
    public void showImpurityDialog(View view, String orderSn, double orderFee) {
        ImpurityPresenter dialog = new ImpurityPresenter(activity, orderSn);
        dialog.showImpurity(view, orderId);
    }

    public void showPayModeDialog(View view, String mobile) {
        PayModePresenter presenter = new PayModePresenter(activity, orderId);
        presenter.setDialNumber(mobile).show(view);
    }

    /**
     * The deposit is paid only when the rules checkbox is ticked; otherwise a hint toast is shown
     * and nothing else happens.
     */
    public void onDepositClick(View view, double orderFee) {
        if (!lawCheckBox.isChecked()) {
            UiUtils.showToast(R.string.order_deposit_pay_law_hint);
        } else {
            payDeposit(view, orderFee);
        }
    }

    /**
     * 显示取消订单对话框
     */
    public void showCancelDialog(View trigger) {
        // Stored so cancelOrder can disable this button while its request runs.
        this.triggerView = trigger;
        ConfirmPopupWindow confirmPopupWindow = new ConfirmPopupWindow(activity, true);
        confirmPopupWindow.showPopupWindow();
        confirmPopupWindow.setMessage(activity.getResources().getString(R.string.dialog_order_cancel));
        confirmPopupWindow.setListener(new ConfirmPopupWindow.ConfirmListener() {
            @Override
            public void onConfirm(View view) {
                cancelOrder();
            }

            @Override
            public void onCancel(View view) {

            }
        });
    }

    /**
     * Sets every action view to GONE and the bar to VISIBLE before choosing, so an earlier status
     * leaves no stale buttons. An unknown status code therefore shows an empty but visible bar,
     * while A1 and B2 hide the bar entirely.
     */
    public void updateButtons(String statusCode, boolean canOnlinePay, int impurityStatus) {
        statusLabel.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        payModeBtn.setVisibility(View.GONE);
        payOnlineBtn.setVisibility(View.GONE);
        payOfflineBtn.setVisibility(View.GONE);
        impurityBtn.setVisibility(View.GONE);
        depositBtn.setVisibility(View.GONE);
        lawCheckBox.setVisibility(View.GONE);
        payBtn.setVisibility(View.GONE);

        View parentView = (View) statusLabel.getParent();
        parentView.setVisibility(View.VISIBLE);

        // D1 shows only payBtn and D2 only payModeBtn. D3 shows the deposit button together with
        // the rules checkbox that onDepositClick requires to be ticked.
        if ("D1".equals(statusCode)) {
            payBtn.setVisibility(View.VISIBLE);
        } else if ("D2".equals(statusCode)) {
            payModeBtn.setVisibility(View.VISIBLE);
        } else if ("D3".equals(statusCode)) {
            //缴纳保证金
            depositBtn.setVisibility(View.VISIBLE);
            lawCheckBox.setVisibility(View.VISIBLE);
        } else if ("A1".equals(statusCode)) {
            parentView.setVisibility(View.GONE);
        } else if ("A2".equals(statusCode)) {
            statusLabel.setVisibility(View.VISIBLE);
            // canOnlinePay picks exactly one of the online or offline buttons, and sets its text
            // each time it is shown.
            if (canOnlinePay) {
                payOnlineBtn.setText(R.string.order_pay_online);
                payOnlineBtn.setVisibility(View.VISIBLE);
            } else {
                payOfflineBtn.setText(R.string.order_pay_offline);
                payOfflineBtn.setVisibility(View.VISIBLE);
            }
        } else if ("C1".equals(statusCode)) {
            statusLabel.setVisibility(View.VISIBLE);
        } else if ("C2".equals(statusCode)) {
            statusLabel.setVisibility(View.VISIBLE);
            // While an impurity application is in progress, only the modify button appears.
            // Otherwise the apply button appears when no application was made, and cancel is shown
            // in either case.
            if (OrderStatus.isImpurityAppling(impurityStatus)) {
                //杂质申请可修改
                impurityBtn.setText(R.string.order_impurity_apply_modify);
                impurityBtn.setVisibility(View.VISIBLE);
            } else {
                if (OrderStatus.isImpurityUnApply(impurityStatus)) {
                    //去杂
                    impurityBtn.setText(R.string.order_impurity_apply);
                    impurityBtn.setVisibility(View.VISIBLE);
                }
                //取消
                cancelBtn.setVisibility(View.VISIBLE);
            }
        } else if ("B1".equals(statusCode)) {
            statusLabel.setVisibility(View.VISIBLE);
        } else if ("B2".equals(statusCode)) {
            parentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Order order = null;
        // Views without an Order or OrderDetail under tag_id are ignored, so every button needs
        // that tag. An OrderDetail is first converted with toOrder().
        Object orderObject = v.getTag(com.tl.cn2401.R.id.tag_id);
        if (orderObject instanceof Order) {
            order = (Order) orderObject;
        } else if (orderObject instanceof OrderDetail) {
            order = ((OrderDetail) orderObject).toOrder();
        } else {
            return;
        }

        switch (v.getId()) {
            case R.id.cancelBtn:
                //取消
                showCancelDialog(v);
                break;
            case R.id.impurityBtn:
                //去杂 or 去杂修改
                showImpurityDialog(v, order.sn, order.orderTotalFee);
                break;
            case R.id.payServiceBtn:
                //线上服务费
                payService(v, order.informationCost);
                break;
            case R.id.payModeBtn:
                //支付方式
                showPayModeDialog(v, order.getOperatorUserMobile());
                break;
            case R.id.depositBtn:
                //缴纳保证金
                onDepositClick(v, order.payPrepareFee);
                break;
            case R.id.receiptBtn:
                // Takes the order id from the tag and passes no trigger view, so no button is
                // disabled during the password check or the confirmation.
                setOrderId(order.id);
                onReceiptClick((View) null);
                break;
            case com.tl.cn2401.R.id.payBtn:
                //支付余款
                payOrder(v, new NumberUnit(order.orderTotalFee).minus(order.prepareFee).getDoubleNumberNF(2));
                break;
            case com.tl.cn2401.R.id.checkPoundBtn:
                //打开磅单
                openPoundCheck(order);
                break;
            default:
                break;
        }

    }

}
