/*
 * Reports a news auction payment with the news id and paid amount, under EVENT_NEWS_AUCTION_PAY.
 */
package com.tl.commonlibrary.event;

/**
 * 资讯拍卖支付事件
 */
public class NewsAuctionPayEvent extends BaseEvent {
    public long newsId;
    public double payAmount;

    public NewsAuctionPayEvent(long newsId, double payAmount) {
        super(EVENT_NEWS_AUCTION_PAY);
        this.newsId = newsId;
        this.payAmount = payAmount;
    }
}
