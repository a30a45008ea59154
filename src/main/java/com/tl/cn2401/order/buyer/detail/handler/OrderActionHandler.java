/*
 * Drives the action buttons of a buyer's order view. setViews wires the buttons and the agreement
 * checkbox to this listener, and updateButtons shows the subset that the order's status code
 * allows. onClick reads the Order stored under tag_id on the clicked view and picks an action from
 * it. Receiving passes through a password dialog, a verify call and a confirm call; cancelling
 * passes through a confirm dialog and a cancel call; paying goes through the PayActivity's
 * PayController2. Successful receive, cancel and pay steps post an OrderChangedEvent carrying the
 * shared orderId field, so setOrderId must run before those actions.
 */
package com.tl.cn2401.order.buyer.detail.handler;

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
import com.tl.cn2401.order.buyer.detail.InformationFeeChoosePopup;
import com.tl.cn2401.order.buyer.detail.PayModePresenter;
import com.tl.cn2401.order.buyer.detail.impurity.ImpurityPresenter;
import com.tl.cn2401.order.common.bean.OrderStatus;
import com.tl.cn2401.order.common.pound.PoundCheckActivity;
import com.tl.cn2401.user.UserManager;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.Order;
import com.tl.commonlibrary.ui.beans.OrderDetail;
import com.tl.commonlibrary.ui.beans.OrderInformationFeeBean;
import com.tl.commonlibrary.ui.web_tbs.WebActivity;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.commonlibrary.ui.widget.InputDialog;
import com.tl.libpay.ui.PayActivity;
import com.tl.libpay.ui.PayController;
import com.tl.libpay.ui.PayController2;

import java.util.List;

/**
 * 订单按钮操作辅助类
 */
public class OrderActionHandler implements View.OnClickListener, InputDialog.OnInputConfirmListener {

    private BaseFragmentActivity activity;
    private long orderId;
    /**
     * Password dialog, built on first use by showPasswordDialog and reused for every later
     * receive.
     */
    private InputDialog confirmDialog;

    /**
     * Only the value 3 is tested, in updateButtons; bindViews always sets 0.
     */
    private int orderType;

    public TextView payBtn;
    public TextView cancelBtn;
    public TextView receiptBtn;
    public TextView checkPoundBtn;
    public TextView depositBtn;
    public TextView impurityBtn;
    public TextView fixInformationFeeBtn;
    public TextView payModeBtn;
    public CheckBox lawCheckBox;

    //待收货-密码弹出框，密码是否校验完毕，避免重复校验
    private boolean passwordVerified = false;
    /**
     * View that is disabled while a receive or cancel request runs and re-enabled when it fails.
     * When null nothing is toggled, as in receipt clicks, which pass null.
     */
    private View actionView;

    public OrderActionHandler(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Must run before any other method that touches the buttons, because the fields are only
     * assigned here. checkPoundBtn is the one view allowed to be null; every other view is
     * dereferenced directly.
     */
    public void setViews(int orderType, TextView checkPoundBtn, TextView receiptBtn, TextView payModeBtn,
                         TextView fixInformationFeeBtn, TextView payBtn, TextView impurityBtn,
                         TextView depositBtn, TextView cancelBtn, CheckBox lawCheckBox) {
        this.orderType = orderType;
        this.payBtn = payBtn;
        this.cancelBtn = cancelBtn;
        this.receiptBtn = receiptBtn;
        this.checkPoundBtn = checkPoundBtn;
        this.depositBtn = depositBtn;
        this.impurityBtn = impurityBtn;
        this.fixInformationFeeBtn = fixInformationFeeBtn;
        this.payModeBtn = payModeBtn;
        this.lawCheckBox = lawCheckBox;

        // Clicks on all the wired buttons route to onClick, which tells them apart by view id.
        payBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        receiptBtn.setOnClickListener(this);

        if (checkPoundBtn != null)
            checkPoundBtn.setOnClickListener(this);

        depositBtn.setOnClickListener(this);
        impurityBtn.setOnClickListener(this);
        fixInformationFeeBtn.setOnClickListener(this);
        payModeBtn.setOnClickListener(this);

        //协议
        SpannableString str = new SpannableString(activity.getString(R.string.order_deposit_pay_law));
        // The colour span and the click span both run from index 2 to the end, so the first two
        // characters stay plain. Tapping the spanned text opens the deposit agreement page in
        // WebActivity.
        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.base_green)),
                2, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.start(activity, Net.H5_DEPOSIT_LAW);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, 2, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the ClickableSpan would not receive taps inside the checkbox
        // text.
        lawCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        lawCheckBox.setText(str);

        //支付按钮在外层的布局中
        View layout = (View) payBtn.getParent();
        // The bar holding the buttons starts hidden and stays hidden until updateButtons makes it
        // visible.
        layout.setVisibility(View.GONE);
    }

    public void bindViews(TextView checkPoundBtn, TextView receiptBtn, TextView payModeBtn, TextView payBtn,
                          TextView payServiceBtn, TextView impurityBtn, TextView depositBtn, TextView cancelBtn,
                          CheckBox lawCheckBox) {
        // Passes orderType 0, so the type-3 early return in updateButtons never applies here. It
        // also passes payServiceBtn in the fixInformationFeeBtn slot, and onClick handles both ids
        // in the same case.
        setViews(0, checkPoundBtn, receiptBtn, payModeBtn, payServiceBtn, payBtn, impurityBtn, depositBtn,
                cancelBtn, lawCheckBox);
    }

    //设置页面是否可操作
    public void setButtonsEnabled(boolean visible) {
        // The flag switches enabled state, not visibility, for every button and the checkbox;
        // checkPoundBtn is skipped when null.
        payBtn.setEnabled(visible);
        cancelBtn.setEnabled(visible);
        receiptBtn.setEnabled(visible);

        if (checkPoundBtn != null)
            checkPoundBtn.setEnabled(visible);

        depositBtn.setEnabled(visible);
        impurityBtn.setEnabled(visible);
        fixInformationFeeBtn.setEnabled(visible);

        payModeBtn.setEnabled(visible);
        lawCheckBox.setEnabled(visible);
    }

    /**
     * The id used by every later request and pay dialog. Receipt clicks set it from the tagged
     * order; all other clicks use whatever was set last.
     */
    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    //收货
    public void startReceive(View view) {
        this.actionView = view;
        // Once a password has been verified, later receives skip the dialog and go straight to
        // confirmReceive. Nothing in this class resets passwordVerified.
        if (!passwordVerified) {
            showPasswordDialog();
        } else {
            confirmReceive();
        }
    }

    private void setActionViewEnabled(boolean enable) {
        if (actionView != null)
            actionView.setEnabled(enable);
    }

    //校验密码
    private void verifyPassword(String password) {
        // When ensureLoggedIn returns false, this method shows no progress and sends no request.
        if (UserManager.ensureLoggedIn(activity)) {
            setActionViewEnabled(false);
            activity.showProgressDialog(R.string.progress_password_verifying);
            Net.verifyPassword(password, new RequestListener() {
                @Override
                public void onSuccess(Call call, Object response) {
                    BaseBean result = (BaseBean) response;
                    handleVerifyResult(call, result);
                }

                // A response that reaches onSuccess can still be unsuccessful. Only isSuccessful
                // sets the flag and chains into confirmReceive, which opens its own progress
                // dialog. A rejected password only re-enables the view and closes the dialogs.
                public void handleVerifyResult(Call<BaseBean> call, BaseBean result) {
                    if (result.isSuccessful()) {
                        passwordVerified = true;
                        CommonUtils.showToast(R.string.progress_password_verify_success);
                        confirmReceive();
                    } else {
                        setActionViewEnabled(true);
                        activity.dismissAll();
                    }
                }

                @Override
                public void onFailed(Call call, ErrorResponse errorResponse) {
                    // A failed call, unlike a rejected password, shows the verify-failed toast.
                    CommonUtils.showToast(R.string.progress_password_verify_failed);
                    activity.dismissAll();
                    setActionViewEnabled(true);
                }
            });
        }
    }

    //执行收货
    private void confirmReceive() {
        // Sends the receive request for the current orderId. A successful result posts a RECEIVE
        // event for subscribers.
        activity.showProgressDialog(R.string.progress_order_receipt_check);
        setActionViewEnabled(false);

        Net.confirmReceive(orderId, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object response) {
                BaseBean result = (BaseBean) response;
                handleConfirmResult(call, result);
            }

            public void handleConfirmResult(Call<BaseBean> call, BaseBean result) {
                if (result.isSuccessful()) {
                    CommonUtils.showToast(R.string.progress_order_receipt_check_success);
                    EventBusHelper.post(new OrderChangedEvent(
                            OrderChangedEvent.Type.RECEIVE, orderId));
                }
                // The dialogs close whether the result was successful or not.
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                setActionViewEnabled(true);
                activity.dismissAll();
            }
        });
    }

    //执行取消订单
    private void cancelOrder() {
        activity.showProgressDialog(R.string.progress_order_cancel);
        setActionViewEnabled(false);

        Net.orderCancel(orderId, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object response) {
                BaseBean result = (BaseBean) response;
                handleCancelResult(call, result);
            }

            // After a successful cancel the view stays disabled, since the order is gone. Only an
            // unsuccessful result or a failed call re-enables it.
            public void handleCancelResult(Call<BaseBean> call, BaseBean result) {
                if (result.isSuccessful()) {
                    CommonUtils.showToast(R.string.progress_order_cancel_success);
                    EventBusHelper.post(new OrderChangedEvent(
                            OrderChangedEvent.Type.ORDER_CANCEL, orderId));
                } else {
                    setActionViewEnabled(true);
                }
                activity.dismissAll();

            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                setActionViewEnabled(true);
                activity.dismissAll();
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    private void showPasswordDialog() {
        // The right button does not auto-dismiss, so onRightClick can keep the dialog open when
        // the entered length is invalid.
        if (confirmDialog == null) {
            confirmDialog = new InputDialog(activity);
            confirmDialog.setTitle(R.string.dialog_order_confirm_title);
            confirmDialog.setHintRes(R.string.dialog_order_confirm_title);
            confirmDialog.setDismissOnRight(false);
            confirmDialog.setListener(this);
        }
        // Clears any previously typed password before each show; clearing is skipped when
        // getEditText returns null.
        if (confirmDialog.getEditText() != null) {
            confirmDialog.getEditText().setText("");
        }

        confirmDialog.show();
        confirmDialog.setPasswordInput();
    }

    @Override
    public void onLeftClick(View v, String s) {

    }

    @Override
    public void onRightClick(View v, String s) {
        // A length that fails isValidPasswordLength gives a toast and leaves the dialog open. A
        // valid entry closes the dialog and starts verification.
        if (!CommonUtils.isValidPasswordLength(s)) {
            CommonUtils.showToast(R.string.attention_limit_password);
        } else {
            confirmDialog.dismiss();
            verifyPassword(s);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    //打开磅单核对页面
    public void openPoundCheck(Order order) {
        // An order without an attachment passes a null image list to PoundCheckActivity.
        List<String> imgList = order.attachment != null ? order.attachment.imageSrc : null;
        PoundCheckActivity.start(activity, order.id,
                String.valueOf(order.goodsWeight), true, imgList);
    }

    //支付履约保证金
    public void payDeposit(View view, double amount) {
        // Does nothing unless the hosting activity is a PayActivity, because the PayController2
        // comes from it. Each step reported to onStep posts a PAY_DEPOSIT event; the failure and
        // error callbacks are empty.
        if (activity instanceof PayActivity) {
            PayController2 paycontroller = ((PayActivity) activity).getPayController();
            paycontroller.setupOrderWithId(amount, orderId);
            paycontroller.setStepListener(new PayController.PayStepListener() {
                @Override
                public void onStep(int step) {
                    EventBusHelper.post(new OrderChangedEvent(
                            OrderChangedEvent.Type.PAY_DEPOSIT, orderId));
                }

                @Override
                public void onStepFailed(int step, String code, String message) {

                }

                @Override
                public void onStepError(int step, String code, String message) {

                }
            });
            paycontroller.showDialog(view, false, false,
                    true, true);
        }
    }

    //支付货款
    public void payOrder(final View view, double amount, boolean isPlatform, boolean isCollection) {
        // Same host check as payDeposit, but the order is set up with setupOrderWithIdType4, and
        // each step posts PAY_ORDER.
        if (activity instanceof PayActivity) {
            PayController2 paycontroller = ((PayActivity) activity).getPayController();
            paycontroller.setupOrderWithIdType4(amount, orderId);
            paycontroller.setStepListener(new PayController.PayStepListener() {
                @Override
                public void onStep(int step) {
                    EventBusHelper.post(new OrderChangedEvent(
                            OrderChangedEvent.Type.PAY_ORDER, orderId));
                }

                @Override
                public void onStepFailed(int step, String code, String message) {

                }

                @Override
                public void onStepError(int step, String code, String message) {

                }
            });
            // onClick passes isCollection as true for status A2 and false for A4. For a collection
            // order that is not platform supply, a start listener opens the pay-mode menu with the
            // operator mobile of the order tagged on receiptBtn, or an empty string when that tag
            // holds no order.
            if (isCollection) {
                if (!isPlatform) {
                    paycontroller.setStartListener(new PayController.PayStartListener() {
                        @Override
                        public void onStartPay() {
                            Order order = getOrderFromView(receiptBtn);
                            String servicePhone = order == null ? "" : order.getOperatorUserMobile();
                            showPayModeMenu(view, servicePhone);
                        }
                    });
                }
                paycontroller.showDialogWithFlags(view, false, false, true,
                        !isPlatform, !isPlatform);
            } else {
                // The non-collection branch fixes the first two flags to true, and only the fourth
                // flag follows !isPlatform.
                paycontroller.showDialogWithFlags(view, true, true, false,
                        !isPlatform, false);
            }
        }
    }

    //申请信息费
    public void fixInformationFee(View view, List<OrderInformationFeeBean> infos, double quantity,
                                  boolean isPass, long orderId) {
        // Uses the orderId parameter, not the field; onClick passes the field. isPass becomes the
        // popup's fee-enabled flag and comes from whether the trade channel is offline.
        new InformationFeeChoosePopup(activity)
                .setAmount(quantity)
                .setFees(infos)
                .setFeeEnabled(isPass)
                .setOrderId(orderId)
                .show(view);
    }

    //申请称重异常
    public void applyImpurity(View view, String sn, double price) {
        new ImpurityPresenter(activity, sn).showImpurity(view, orderId);
    }

    //支付方式-弹框
    public void showPayModeDialog(View view, String servicePhone) {
        // Called for payModeBtn clicks, with the tagged order's operator mobile as the number to
        // dial.
        new PayModePresenter(activity, orderId)
                .setDialNumber(servicePhone)
                .show(view);
    }

    //支付方式-切换列表
    public void showPayModeMenu(View view, String servicePhone) {
        // Called from payOrder's start listener with the same kind of PayModePresenter as
        // showPayModeDialog.
        new PayModePresenter(activity, orderId)
                .setDialNumber(servicePhone)
                .show(view);
    }

    //如果同意法务协议，可以支付履约保证金
    public void depositIfAgreed(View v, double amount) {
        // With the agreement unchecked, only a hint toast appears and no pay dialog opens. onClick
        // takes the amount from order.payPrepareFee.
        if (!lawCheckBox.isChecked()) {
            CommonUtils.showToast(R.string.order_deposit_pay_law_hint);
        } else {
            payDeposit(v, amount);
        }
    }

    //取消订单，弹出框确认
    public void showCancelConfirm(View view) {
        // Stores the view so cancelOrder can disable it during the request. Declining in the
        // dialog does nothing.
        this.actionView = view;
        ConfirmDialog dialog = new ConfirmDialog(activity, true);
        dialog.showDialog();
        dialog.setMessage(activity.getResources().getString(R.string.dialog_order_cancel));
        dialog.setListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onConfirm(View v) {
                cancelOrder();
            }

            @Override
            public void onCancel(View v) {

            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    public void updateButtons(Order order) {
        String status = order.status;

        boolean isOnline = OrderStatus.isOnLine(order.tradeChannel);
        int buckleStatus = order.buckleStatus;

        // Every button and the checkbox is hidden first, and the bar is made visible. Each branch
        // below only turns on what its status needs, and a status that matches no branch leaves
        // the bar empty.
        payBtn.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        receiptBtn.setVisibility(View.GONE);
        if (checkPoundBtn != null)
            checkPoundBtn.setVisibility(View.GONE);
        depositBtn.setVisibility(View.GONE);
        impurityBtn.setVisibility(View.GONE);
        fixInformationFeeBtn.setVisibility(View.GONE);
        lawCheckBox.setVisibility(View.GONE);
        payModeBtn.setVisibility(View.GONE);

        ((View) payBtn.getParent()).setVisibility(View.VISIBLE);

        // this order type shows no action buttons
        if (orderType == 3) {
            return;
        }

        // Statuses are compared as "code".equals(status), so a null status falls through every
        // branch without throwing.
        if ("D2".equals(status)) {
            payModeBtn.setVisibility(View.VISIBLE);
        } else if ("D3".equals(status)) {
            fixInformationFeeBtn.setVisibility(View.VISIBLE);
            lawCheckBox.setVisibility(View.VISIBLE);
        } else if ("A1".equals(status)) {
            ((View) payBtn.getParent()).setVisibility(View.GONE);
        } else if ("A2".equals(status)) {
            // A2 shows pay and the deposit button relabelled with order_pay_online. Pound check
            // appears only for orders that are not platform supply.
            payBtn.setVisibility(View.VISIBLE);
            if (!order.isPlatformSupply() && checkPoundBtn != null)
                checkPoundBtn.setVisibility(View.VISIBLE);

            depositBtn.setText(R.string.order_pay_online);
            depositBtn.setVisibility(View.VISIBLE);
        } else if ("A4".equals(status)) {
            // A4 shows pound check and the relabelled deposit button, but not pay.
            if (checkPoundBtn != null)
                checkPoundBtn.setVisibility(View.VISIBLE);

            depositBtn.setText(R.string.order_pay_online);
            depositBtn.setVisibility(View.VISIBLE);
        } else if ("C1".equals(status)) {
            payBtn.setVisibility(View.VISIBLE);
        } else if ("C2".equals(status)) {
            receiptBtn.setVisibility(View.VISIBLE);
            payBtn.setVisibility(View.VISIBLE);
            // While isImpurityAppling(buckleStatus) holds, the impurity button offers to modify
            // the application and cancel stays hidden. Otherwise cancel shows, and the apply
            // button appears only when isImpurityUnApply holds.
            if (OrderStatus.isImpurityAppling(buckleStatus)) {
                impurityBtn.setText(R.string.order_impurity_apply_modify);
                impurityBtn.setVisibility(View.VISIBLE);
            } else {
                if (OrderStatus.isImpurityUnApply(buckleStatus)) {
                    impurityBtn.setText(R.string.order_impurity_apply);
                    impurityBtn.setVisibility(View.VISIBLE);
                }
                cancelBtn.setVisibility(View.VISIBLE);
            }
        } else if ("B1".equals(status)) {
            // B1 shows pay only when the trade channel is online.
            if (isOnline) {
                payBtn.setVisibility(View.VISIBLE);
            }
        } else if ("B2".equals(status)) {
            ((View) payBtn.getParent()).setVisibility(View.GONE);
        }
    }

    private Order getOrderFromView(View view) {
        // Accepts either an Order or an OrderDetail under tag_id, converting the latter with
        // toOrder. Any other tag, or no tag, yields null.
        Object tag = view.getTag(R.id.tag_id);
        return tag instanceof Order ? (Order) tag : tag instanceof OrderDetail ? ((OrderDetail) tag).toOrder() : null;
    }

    @Override
    public void onClick(View v) {
        // Every case except cancel reads fields of this order, so the clicked view must carry a
        // tag that getOrderFromView can resolve.
        Order order = getOrderFromView(v);
        switch (v.getId()) {
            case R.id.payBtn: {
                // The amount is computed before the status check. Payment starts only for A2, as a
                // collection, and A4, as a non-collection; other statuses do nothing here.
                double orderAmount = getPayAmount(order);
                if ("A2".equals(order.status))
                    payOrder(v, orderAmount, order.isPlatformSupply(), true);
                else if ("A4".equals(order.status)) {
                    payOrder(v, orderAmount, order.isPlatformSupply(), false);
                }
                break;
            }
            case R.id.cancelBtn:
                showCancelConfirm(v);
                break;
            case R.id.receiptBtn:
                // Receipt is the only case that updates orderId from the tag. It passes a null
                // view, so setActionViewEnabled has nothing to toggle during the receive flow.
                setOrderId(order.id);
                startReceive(null);
                break;
            case R.id.checkPoundBtn:
                openPoundCheck(order);
                break;
            case R.id.depositBtn: {
                depositIfAgreed(v, order.payPrepareFee);
                break;
            }
            case R.id.impurityBtn:
                applyImpurity(v, order.sn, order.orderTotalFee);
                break;
            case R.id.payServiceBtn:
            case R.id.fixInformationFeeBtn: {
                // When goodsWeight is zero or negative, the first fee item's quantity is used
                // instead. For example, goodsWeight 0 with a first item of quantity 12 gives 12;
                // with no items the quantity is 0.
                double quantity = order.goodsWeight;
                if (quantity <= 0f) {
                    if (order.oifItemList != null && !order.oifItemList.isEmpty()) {
                        quantity = order.oifItemList.get(0).getQuantity();
                    } else
                        quantity = 0f;
                }
                fixInformationFee(v, order.oifItemList, quantity, OrderStatus.isOffLine(order.tradeChannel), orderId);
                break;
            }
            case R.id.payModeBtn:
                showPayModeDialog(v, order.getOperatorUserMobile());
                break;
        }
    }

    //支付货款的金额
    public final static double getPayAmount(Order order) {
        // Each call uses a fresh NumberUnit, so no value carries over between orders.
        return computePayAmount(new NumberUnit(), order);
    }

    public final static double computePayAmount(NumberUnit numberUnit, Order order) {
        // Type-3 orders are priced from tradePrice and goodsWeight via MoneyCalculator.multiply
        // whatever their status, so 2.5 and 4 give 10. Otherwise A2 passes orderTotalFee and
        // prepareFee to MoneyCalculator.subtract, so 1000 and 200 give 800, and A4 uses the total
        // information fee. Any other status leaves the given NumberUnit unchanged, so its existing
        // value is what gets returned.
        if (order.type == 3) {
            numberUnit.set(MoneyCalculator.multiply(order.tradePrice, order.goodsWeight));
        } else {
            if ("A2".equals(order.status)) {
                numberUnit.set(MoneyCalculator.subtract(order.orderTotalFee, order.prepareFee).doubleValue());
            } else if ("A4".equals(order.status)) {
                numberUnit.set(order.getTotalInformationFee());
            }
        }
        return numberUnit.getDoubleNumberNF(2);
    }
}
