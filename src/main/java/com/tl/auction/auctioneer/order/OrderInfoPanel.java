/*
 * Fills the order's money section: deal price, actual weight, total amount, an optional service
 * fee and the seller's net amount. bind keeps the section hidden while OrderStatus reports the
 * pound as not yet uploaded; otherwise it formats each figure with one reused NumberUnit and shows
 * the section. The label for the seller's total depends on the status string. Tapping the
 * fee-calculation text opens a dialog with the fee formula.
 */
package com.tl.auction.auctioneer.order;

import android.view.View;
import android.widget.TextView;

import com.tl.auction.R;
import com.tl.auction.common.order.OrderStatus;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.beans.AuctionOrder;
import com.tl.commonlibrary.ui.widget.CalculateDialog;

public class OrderInfoPanel implements View.OnClickListener {

    private OrderDetailActivity activity;
    private View infoLayout;
    private TextView dealPriceView, weightView, totalMoneyView, serviceFeeView;
    private TextView serviceFeeCalculateView, sellerTotalMoneyView, sellerTotalMoneyHintView;
    /**
     * Shared formatter; each figure is set right before it is read.
     */
    private NumberUnit numberUnit;

    public OrderInfoPanel(OrderDetailActivity activity) {
        this.activity = activity;
        this.numberUnit = new NumberUnit();
        this.infoLayout = activity.findViewById(R.id.infoLayout);
        this.dealPriceView = (TextView) infoLayout.findViewById(R.id.dealPriceTView);
        this.weightView = (TextView) infoLayout.findViewById(R.id.weightTView);
        this.totalMoneyView = (TextView) infoLayout.findViewById(R.id.totalMoneyTView);
        this.serviceFeeView = (TextView) infoLayout.findViewById(R.id.serviceFeeTView);
        this.serviceFeeCalculateView = (TextView) infoLayout.findViewById(R.id.serviceFeeCalculateTView);
        this.sellerTotalMoneyView = (TextView) infoLayout.findViewById(R.id.sellerTotalMoneyTView);
        this.sellerTotalMoneyHintView = (TextView) infoLayout.findViewById(R.id.sellerTotalMoneyHintTView);
        infoLayout.findViewById(R.id.serviceFeeCalculateTView).setOnClickListener(this);
        // Hidden until bind has a status that allows it.
        infoLayout.setVisibility(View.GONE);
    }

    public void bind(AuctionOrder order) {
        // The early return leaves the section hidden and skips all formatting.
        if (OrderStatus.statusPoundUnUpload(order.getStatus())) {
            infoLayout.setVisibility(View.GONE);
            return;
        }
        // The fee block appears only when the trade price is above the assessed price; e.g. trade
        // 2.50 and assess 2.00 give 0.50 > 0, so it is shown, and equal prices hide it. The amount
        // shown is informationCost from the order, not worked out here.
        boolean hasServiceFee = order.getTradePrice() - order.getAssessPrice() > 0;
        // Stays 0 for A1 and for any status not listed.
        int totalMoneyRes = 0;
        switch (order.getStatus()) {
            case "A1":
                break;
            case "A2":
                totalMoneyRes = R.string.auction_goods_seller_total_money;
                break;
            case "B1":
                totalMoneyRes = R.string.auction_goods_seller_total_money_paid;
                break;
            case "B2":
                totalMoneyRes = R.string.auction_goods_seller_total_money;
                break;
            case "C1":
                totalMoneyRes = R.string.auction_goods_seller_total_money_paid;
                break;
            case "C2":
                totalMoneyRes = R.string.auction_goods_seller_total_money_paid;
                break;
        }
        if (hasServiceFee) {
            infoLayout.findViewById(R.id.serviceLayout).setVisibility(View.VISIBLE);
            numberUnit.set(order.getInformationCost());
            serviceFeeView.setText(activity.getString(R.string.auction_goods_service_fee, numberUnit.get2F()));
            sellerTotalMoneyHintView.setVisibility(View.VISIBLE);
        } else {
            infoLayout.findViewById(R.id.serviceLayout).setVisibility(View.GONE);
            sellerTotalMoneyHintView.setVisibility(View.GONE);
        }
        numberUnit.set(order.getTradePrice());
        dealPriceView.setText(activity.getString(R.string.auction_goods_price_bidder_deal, numberUnit.get2F()));
        numberUnit.set(order.getGoodsWeight());
        weightView.setText(activity.getString(R.string.auction_goods_actual_weight, numberUnit.getNF(3)));
        // The total is trade price times weight through MoneyCalculator; e.g. 2.50 × 1.200 gives
        // 3.00.
        double totalMoney = MoneyCalculator.multiply(order.getTradePrice(), order.getGoodsWeight());
        numberUnit.set(totalMoney);
        totalMoneyView.setText(activity.getString(R.string.auction_goods_total_price, numberUnit.get2F()));
        // informationCost is subtracted even when the fee block is hidden; e.g. 3.00 − 0.30 gives
        // 2.70.
        double sellerTotalMoney = MoneyCalculator.subtract(totalMoney, order.getInformationCost()).doubleValue();
        numberUnit.set(sellerTotalMoney);
        sellerTotalMoneyView.setText(activity.getString(totalMoneyRes, numberUnit.get2F()));
        infoLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.serviceFeeCalculateTView) {
            CalculateDialog dialog = new CalculateDialog(activity);
            dialog.setTitle(activity.getString(R.string.auction_calculate_dialog_title));
            // Only display text; the fee is not computed from this formula in this class.
            dialog.setMessage("(成交价 - 评估价）X 50% X 磅单实际重量 = 服务费");
            dialog.show();
        }
    }
}
