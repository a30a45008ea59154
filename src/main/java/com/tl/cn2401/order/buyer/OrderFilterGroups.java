/*
 * Builds the credit-order filter panel with three radio groups, for pay, delivery and receipt
 * status. Each checked button writes a code into the shared OrderListRequestBean: All gives -1, No
 * gives 0, Part gives 1 and Finished gives 2. The drawer shows or hides the whole panel through
 * setFilterVisible as the pay mode changes. Nothing here reloads the list; the new values are only
 * read when the next request is sent.
 */
package com.tl.cn2401.order.buyer;

import android.support.annotation.IdRes;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.order.common.bean.OrderListRequestBean;
import com.tl.commonlibrary.ui.widget.RadioGroup;

public class OrderFilterGroups implements View.OnClickListener {

    private View filterLayout;
    private OrderListRequestBean request;

    /**
     * These groups are the commonlibrary RadioGroup widget, not the Android one, and each is fed
     * by its own listener below.
     */
    private RadioGroup payStatusGroup;
    private RadioGroup deliverStatusGroup;
    private RadioGroup receiptStatusGroup;

    public OrderFilterGroups(OrderListActivity activity, OrderListRequestBean request) {
        this.request = request;
        filterLayout = activity.findViewById(R.id.filterStatusCreditLayout);
        payStatusGroup = (RadioGroup) activity.findViewById(R.id.payStatusRGroup);
        payStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Ids outside the four known buttons leave the pay status unchanged.
                switch (checkedId) {
                    case R.id.payStatusAllRBtn:
                        OrderFilterGroups.this.request.setCreditPayStatus(-1);
                        break;
                    case R.id.payStatusPartRBtn:
                        OrderFilterGroups.this.request.setCreditPayStatus(1);
                        break;
                    case R.id.payStatusNoRBtn:
                        OrderFilterGroups.this.request.setCreditPayStatus(0);
                        break;
                    case R.id.payStatusFinishedRBtn:
                        OrderFilterGroups.this.request.setCreditPayStatus(2);
                        break;
                }
            }
        });
        deliverStatusGroup = (RadioGroup) activity.findViewById(R.id.deliverStatusRGroup);
        deliverStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Same mapping as for pay status, written to the delivery field.
                switch (checkedId) {
                    case R.id.deliverStatusAllRBtn:
                        OrderFilterGroups.this.request.setCreditDeliverStatus(-1);
                        break;
                    case R.id.deliverStatusPartRBtn:
                        OrderFilterGroups.this.request.setCreditDeliverStatus(1);
                        break;
                    case R.id.deliverStatusNoRBtn:
                        OrderFilterGroups.this.request.setCreditDeliverStatus(0);
                        break;
                    case R.id.deliverStatusFinishedRBtn:
                        OrderFilterGroups.this.request.setCreditDeliverStatus(2);
                        break;
                }
            }
        });
        receiptStatusGroup = (RadioGroup) activity.findViewById(R.id.receiptStatusRGroup);
        receiptStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Same mapping again, written to the receipt field.
                switch (checkedId) {
                    case R.id.receiptStatusAllRBtn:
                        OrderFilterGroups.this.request.setCreditReceiptStatus(-1);
                        break;
                    case R.id.receiptStatusPartRBtn:
                        OrderFilterGroups.this.request.setCreditReceiptStatus(1);
                        break;
                    case R.id.receiptStatusNoRBtn:
                        OrderFilterGroups.this.request.setCreditReceiptStatus(0);
                        break;
                    case R.id.receiptStatusFinishedRBtn:
                        OrderFilterGroups.this.request.setCreditReceiptStatus(2);
                        break;
                }
            }
        });
        // Each group starts with its All button checked; the listeners are attached above, before
        // these calls.
        payStatusGroup.check(R.id.payStatusAllRBtn);
        deliverStatusGroup.check(R.id.deliverStatusAllRBtn);
        receiptStatusGroup.check(R.id.receiptStatusAllRBtn);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * GONE rather than INVISIBLE, so the hidden panel also gives up its space in the drawer
     * layout.
     */
    public void setFilterVisible(boolean visible) {
        if (visible) {
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            filterLayout.setVisibility(View.GONE);
        }
    }
}
