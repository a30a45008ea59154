/*
 * Fills the deal price, weight, total and buyer-amount rows of the order detail screen from an
 * AuctionOrder, and for the weighed-awaiting-payment status runs a countdown of the remaining
 * payment time. The owning activity calls showOrder on every load and cancelCountDown when it is
 * destroyed. When the countdown ends the panel posts PAY_TIME_COUNT_DOWN with the activity's order
 * id, which makes the activity reload the order after a short wait.
 */
package com.tl.auction.bidder.order;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.tl.auction.R;
import com.tl.auction.common.order.OrderStatus;
import com.tl.commonlibrary.event.AuctionOrderEvent;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.beans.AuctionOrder;
import com.tl.commonlibrary.ui.session.UserSession;

public class OrderInfoPanel implements View.OnClickListener {
    private OrderDetailActivity activity;
    private NumberUnit numberUnit;

    private View infoLayout;
    private View leftTimeLayout;
    private TextView dealPriceView;
    private TextView weightView;
    private TextView totalMoneyView;
    private TextView buyerTotalView;
    private TextView leftTimeView;
    private TextView buyerHintView;

    private CountDownTimer countDownTimer;

    /**
     * Every row starts hidden; showOrder decides what to reveal.
     */
    public OrderInfoPanel(OrderDetailActivity activity) {
        this.activity = activity;
        this.numberUnit = new NumberUnit();
        infoLayout = activity.findViewById(R.id.infoLayout);
        leftTimeLayout = infoLayout.findViewById(R.id.leftTimeLayout);
        dealPriceView = (TextView) infoLayout.findViewById(R.id.dealPriceTView);
        weightView = (TextView) infoLayout.findViewById(R.id.weightTView);
        totalMoneyView = (TextView) infoLayout.findViewById(R.id.totalMoneyTView);
        buyerTotalView = (TextView) infoLayout.findViewById(R.id.buyerTotalMoneyTView);
        leftTimeView = (TextView) infoLayout.findViewById(R.id.leftTimeTView);
        buyerHintView = (TextView) infoLayout.findViewById(R.id.buyerTotalMoneyHintTView);
        leftTimeLayout.setVisibility(View.GONE);
        buyerHintView.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
    }

    /**
     * Picks the buyer-amount label and the hint by status: A1, B1, C1 and C2 hide the hint, A2
     * shows a marketer or regular hint and starts the countdown when time is left, and B2 shows
     * the hint only for non-marketer sessions.
     */
    public void showOrder(AuctionOrder order) {
        leftTimeLayout.setVisibility(View.GONE);
        int stringid = 0;
        switch (order.getStatus()) {
            case "A1":
                stringid = R.string.auction_goods_buyer_total_money;
                buyerHintView.setVisibility(View.GONE);
                break;
            case "B1":
                stringid = R.string.auction_goods_buyer_total_money_paid;
                buyerHintView.setVisibility(View.GONE);
                break;
            case "C1":
                stringid = R.string.auction_goods_buyer_total_money_paid;
                buyerHintView.setVisibility(View.GONE);
                break;
            case "A2":
                //已磅重待付款
                stringid = R.string.auction_goods_buyer_total_money;
                buyerHintView.setVisibility(View.VISIBLE);
                if (UserSession.isMarketor()) {
                    buyerHintView.setText(R.string.auction_goods_market_buyer_total_money_hint);
                } else {
                    buyerHintView.setText(R.string.auction_goods_buyer_total_money_hint);
                }
                // The remaining time goes straight to CountDownTimer as milliseconds; zero or a
                // negative value leaves the countdown row hidden.
                if (order.getResidualPaymentTime() > 0) {
                    leftTimeLayout.setVisibility(View.VISIBLE);
                    startCountDown(order.getResidualPaymentTime());
                }
                break;
            case "B2":
                if (UserSession.isMarketor()) {
                    buyerHintView.setVisibility(View.GONE);
                } else {
                    buyerHintView.setVisibility(View.VISIBLE);
                    buyerHintView.setText(R.string.auction_goods_buyer_total_money_hint);
                }
                stringid = R.string.auction_goods_buyer_total_money;
                break;
            case "C2":
                //待收货
                stringid = R.string.auction_goods_buyer_total_money_paid;
                buyerHintView.setVisibility(View.GONE);
                break;
        }
        // Amounts are filled unless statusPoundUnUpload is true for the status; e.g. price 1200.5
        // and weight 3.125 give a total of 3751.5625, shown through get2F in both the total row
        // and the buyer row.
        if (!OrderStatus.statusPoundUnUpload(order.getStatus())) {
            NumberUnit nu = new NumberUnit();
            nu.set(order.getTradePrice());
            dealPriceView.setText(activity.getString(R.string.auction_goods_price_bidder, nu.get2F()));
            nu.set(order.getGoodsWeight());
            weightView.setText(activity.getString(R.string.auction_goods_actual_weight, nu.getNF(3)));
            nu.set(MoneyCalculator.multiply(order.getTradePrice(), order.getGoodsWeight()));
            totalMoneyView.setText(activity.getString(R.string.auction_goods_total_price, nu.get2F()));
            buyerTotalView.setText(activity.getString(stringid, nu.get2F()));
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the timer only once; later calls restart that same timer with the duration from its
     * first creation, and a new one is built only after cancelCountDown clears it.
     */
    private void startCountDown(long time) {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits whole seconds into zero-padded parts, e.g. 3725000 ms gives 3725 s,
                    // then 1 hour, 2 minutes and 5 seconds, shown as 01小时02分钟05秒; hours of 100 or
                    // more print all their digits.
                    long countDown = millisUntilFinished / 1000;
                    long hour = countDown / 3600;
                    long minute = (countDown - hour * 3600) / 60;
                    long second = (countDown - hour * 3600 - minute * 60);

                    leftTimeView.setText((hour < 10 ? "0" + hour : hour) + "小时"
                            + (minute < 10 ? "0" + minute : minute) + "分钟"
                            + (second < 10 ? "0" + second : second) + "秒");
                }

                @Override
                public void onFinish() {
                    // The activity answers this event by waiting and then reloading the order.
                    EventBusHelper.post(new AuctionOrderEvent(AuctionOrderEvent.Type.PAY_TIME_COUNT_DOWN, activity.getOrderId()));
                }
            };
        }
        countDownTimer.start();
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Cleared so the next startCountDown creates a new timer with the new duration.
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
