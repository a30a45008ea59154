/*
 * Carries an auction-detail outcome of one of three kinds, tagged with the fixed BaseEvent code 9,
 * plus an optional goods record parsed from JSON.
 */
package com.tl.auction.common.event;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tl.commonlibrary.event.BaseEvent;
import com.tl.commonlibrary.ui.beans.GoodsAuctionBean;

public class AuctionDetailEvent extends BaseEvent {

    public Type type;

    public  GoodsAuctionBean  goods   ;

    public AuctionDetailEvent(Type type) {
        super(9);
        this.type = type;
    }

    public AuctionDetailEvent(Type type,String goodsStr) {
        super(9);
        this.type = type;
        // A null or empty string leaves goods null, so receivers must check it; malformed JSON
        // makes Gson throw out of this constructor.
        if(!TextUtils.isEmpty(goodsStr)){
            goods = new  Gson().fromJson(goodsStr,GoodsAuctionBean.class);
        }
    }

    public enum Type {
        OFFER_SUCCESS,
        OFFER_OUTDATE,
        AUCTION_DETAIL_DATA
    }
}
