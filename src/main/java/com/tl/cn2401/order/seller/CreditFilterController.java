/*
 * Binds the three radio groups of the drawer's credit section to the shared order-list request, so
 * each selection writes a status code straight into that request object. The same request instance
 * is held by the other filter pieces and by OrderListController, so whatever is set here goes out
 * with the next list fetch. The constructor attaches every listener before checking the default
 * buttons. setCreditLayoutVisible lets the pay-mode switch in OrderFilterDrawer show or hide the
 * whole section.
 */
package com.tl.cn2401.order.seller;

import android.support.annotation.IdRes;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.order.common.bean.OrderListRequestBean;
import com.tl.commonlibrary.ui.widget.RadioGroup;

public class CreditFilterController implements View.OnClickListener {
    private OrderListActivity activity;

    /**
     * Shared with OrderFilterDrawer, OrderStatusFilter and OrderListController, and changed in
     * place; this class never replaces it.
     */
    private OrderListRequestBean request;

    /**
     * Container for all three credit groups, shown or hidden as one unit by
     * setCreditLayoutVisible.
     */
    private View creditLayout;
    private RadioGroup payStatusGroup;
    private RadioGroup deliverStatusGroup;
    private RadioGroup receiptStatusGroup;

    public CreditFilterController(OrderListActivity activity, OrderListRequestBean request) {
        this.activity = activity;
        this.request = request;

        creditLayout = activity.findViewById(R.id.filterStatusCreditLayout);
        payStatusGroup = (RadioGroup) activity.findViewById(R.id.payStatusRGroup);
        // Maps each pay-status button to a code: no 0, part 1, finished 2, all -1. Any other id
        // leaves the previous value in the request.
        payStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.payStatusNoRBtn:
                        CreditFilterController.this.request.setCreditPayStatus(0);
                        break;
                    case R.id.payStatusPartRBtn:
                        CreditFilterController.this.request.setCreditPayStatus(1);
                        break;
                    case R.id.payStatusFinishedRBtn:
                        CreditFilterController.this.request.setCreditPayStatus(2);
                        break;
                    case R.id.payStatusAllRBtn:
                        CreditFilterController.this.request.setCreditPayStatus(-1);
                        break;
                    default:
                        break;
                }
            }
        });

        deliverStatusGroup = (RadioGroup) activity.findViewById(R.id.deliverStatusRGroup);
        // Same 0/1/2/-1 scheme as the pay group, written to the deliver-status field.
        deliverStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.deliverStatusNoRBtn:
                        CreditFilterController.this.request.setCreditDeliverStatus(0);
                        break;
                    case R.id.deliverStatusPartRBtn:
                        CreditFilterController.this.request.setCreditDeliverStatus(1);
                        break;
                    case R.id.deliverStatusFinishedRBtn:
                        CreditFilterController.this.request.setCreditDeliverStatus(2);
                        break;
                    case R.id.deliverStatusAllRBtn:
                        CreditFilterController.this.request.setCreditDeliverStatus(-1);
                        break;
                    default:
                        break;
                }
            }
        });
        receiptStatusGroup = (RadioGroup) activity.findViewById(R.id.receiptStatusRGroup);
        // Same 0/1/2/-1 scheme again, written to the receipt-status field.
        receiptStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.receiptStatusNoRBtn:
                        CreditFilterController.this.request.setCreditReceiptStatus(0);
                        break;
                    case R.id.receiptStatusPartRBtn:
                        CreditFilterController.this.request.setCreditReceiptStatus(1);
                        break;
                    case R.id.receiptStatusFinishedRBtn:
                        CreditFilterController.this.request.setCreditReceiptStatus(2);
                        break;
                    case R.id.receiptStatusAllRBtn:
                        CreditFilterController.this.request.setCreditReceiptStatus(-1);
                        break;
                    default:
                        break;
                }
            }
        });
        // Defaults every credit group to its "all" button. These calls sit after all three
        // listeners are set so that the selection can reach them and put -1 into the request.
        payStatusGroup.check(R.id.payStatusAllRBtn);
        deliverStatusGroup.check(R.id.deliverStatusAllRBtn);
        receiptStatusGroup.check(R.id.receiptStatusAllRBtn);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden section gives up its space in the drawer.
     */
    public void setCreditLayoutVisible(boolean visible) {
        if (visible) {
            creditLayout.setVisibility(View.VISIBLE);
        } else {
            creditLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
