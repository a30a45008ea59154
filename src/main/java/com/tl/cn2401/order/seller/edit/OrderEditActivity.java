/*
 * Seller screen for editing one order. It loads the order detail by id, hands it to five helper
 * objects that fill the info, buyer, goods, money and attachment sections, and submits the money
 * adjustment from the money section. The helpers are created in onCreate only after the layout is
 * set and a positive id is found, so the later callbacks null-check them. Touch, picker-result and
 * destroy events are forwarded to the goods and attachment helpers, and a goods deletion rebinds
 * only the money section.
 */
package com.tl.cn2401.order.seller.edit;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.event.OrderChangedEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.beans.OrderDetail;
import com.tl.commonlibrary.ui.widget.ConfirmPopupWindow;
import com.tl.commonlibrary.ui.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 卖家编辑订单页面
 */
public class OrderEditActivity extends BaseOrderEditActivity {
    /**
     * 订单ID
     */
    private long orderId = 0;
    private OrderInfoBinder infoBinder;
    private BuyerInfoBinder buyerBinder;
    private GoodsListBinder goodsBinder;
    private MoneyBinder moneyBinder;
    private AttachmentController attachmentController;

    /**
     * The id travels as the orderId extra, which onCreate reads back.
     */
    public static void start(Context context, long orderId) {
        Intent intent = new Intent(context, OrderEditActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_edit);
        setTitle(R.string.order_edit);

        // A missing extra reads as 0, so both a missing id and a non-positive id close the screen
        // before any helper exists.
        if (getIntent() != null)
            orderId = getIntent().getLongExtra("orderId", 0);

        if (orderId <= 0) {
            UiUtils.showToast(R.string.invalid_order_id);
            this.finish();
            return;
        }

        infoBinder = new OrderInfoBinder(this);
        buyerBinder = new BuyerInfoBinder(this);
        goodsBinder = new GoodsListBinder(this);
        moneyBinder = new MoneyBinder(this);
        attachmentController = new AttachmentController(this);

        getTitleBar().addAction(new TitleBar.TitleBarAction(getString(R.string.sure)) {
            @Override
            public void onAction(View view) {
                confirmOrderUpdate();
            }
        });

        loadOrderDetail();
    }

    public long getOrderId() {
        return orderId;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every press, before normal dispatch, the keyboard is hidden and any open goods menus
        // are collapsed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hiddenKeyboard();

            if (goodsBinder != null)
                goodsBinder.resume();
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 商品删除
     */
    @Override
    public void onGoodsDelete(OrderDetail orderDetail) {
        // Only the money section is refreshed with the order passed in; the other sections keep
        // their old data.
        if (moneyBinder != null)
            moneyBinder.bind(orderDetail);
    }

    /**
     * 加载订单详情
     */
    private void loadOrderDetail() {
        // The content stays hidden until a detail with data arrives. A failure or empty data only
        // dismisses the loading UI and leaves the page hidden.
        showLoading();
        findViewById(R.id.rootLayout).setVisibility(View.GONE);

        Net.sellerOrderDetail(orderId, new RequestListener<BaseBean<OrderDetail>>() {
            @Override
            public void onSuccess(Call<BaseBean<OrderDetail>> request, BaseBean<OrderDetail> bean) {
                if (bean.data != null) {
                    // All five sections get the same detail object before the content is revealed.
                    infoBinder.bind(bean.data);
                    buyerBinder.bind(bean.data);
                    goodsBinder.bind(bean.data);
                    moneyBinder.bind(bean.data);
                    attachmentController.showAttachments(bean.data);
                    findViewById(R.id.rootLayout).setVisibility(View.VISIBLE);
                }

                dismissAll();
            }

            @Override
            public void onFailed(Call<BaseBean<OrderDetail>> request, ErrorResponse errorResponse) {
                dismissAll();
            }
        });
    }

    /**
     * 提交订单修改
     */
    private void confirmOrderUpdate() {
        // Submission needs at least one empty field. If both fields hold text, a repeat-adjustment
        // hint is shown instead; otherwise a confirm popup sends both texts, either of which may
        // be empty.
        final String plusText = moneyBinder.getPlusText();
        final String minusText = moneyBinder.getMinusText();
        if (TextUtils.isEmpty(plusText) || TextUtils.isEmpty(minusText)) {
            ConfirmPopupWindow dialog = new ConfirmPopupWindow(context, true);
            dialog.showPopupWindow();
            dialog.setContent(context.getResources().getString(R.string.dialog_order_update));
            dialog.setOnConfirmListener(new ConfirmPopupWindow.OnConfirmListener() {
                @Override
                public void onConfirm(View v) {
                    submitOrderUpdate(plusText, minusText);
                }

                @Override
                public void onCancel(View v) {
                }
            });
        } else
            UiUtils.showToast(R.string.hint_money_adjustment_repeat);
    }

    private void submitOrderUpdate(String plusText, String minusText) {
        showProgressDialog(R.string.progress_order_update);
        // Only a successful response shows the success toast, posts an ORDER_EDIT
        // OrderChangedEvent carrying this id and leaves the page. Any other outcome just closes
        // the progress dialog.
        Net.sellerOrderUpdate(orderId, plusText, minusText, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> request, BaseBean bean) {
                if (bean.isSuccessful()) {
                    UiUtils.showToast(R.string.progress_order_update_success);
                    dismissAll();
                    EventBus.getDefault().post(new OrderChangedEvent(OrderChangedEvent.Type.ORDER_EDIT, orderId));
                    back();
                } else {
                    dismissAll();
                }
            }

            @Override
            public void onFailed(Call<BaseBean> request, ErrorResponse errorResponse) {
                dismissAll();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picker results go to the attachment helper, which ignores them until attachments have
        // been shown.
        if (attachmentController != null)
            attachmentController.onPictureResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentTrigger(int triggerId, Bundle args) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the goods adapter's menus; this step is skipped when onCreate exited early.
        if (goodsBinder != null)
            goodsBinder.destroy();
    }
}
