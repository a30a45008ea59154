/*
 * Shows each bid-history entry as one list row whose only content is the offer price, formatted
 * through a single NumberUnit that every row reuses.
 */
package com.tl.auction.bidder.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.auction.R;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.BidHistoryBean;

import java.util.List;

public class BidHistoryAdapter extends BaseListAdapter<BidHistoryBean>{

    private NumberUnit numberUnit = new NumberUnit();

    public BidHistoryAdapter(Context context, List<BidHistoryBean> list) {
        super(context,list,R.layout.item_bid_offer);
    }

    @Override
    protected void getView(ViewHolder holder, BidHistoryBean bean, int position, View base, boolean isScrolling, int viewOffset, ViewGroup parent) {
        // The inflated row itself is treated as the text view, so item_bid_offer must have a
        // TextView as its root or this cast fails.
        numberUnit.set(bean.getOfferPrice());
        ((TextView)base).setText(numberUnit.get2F());
    }

    @Override
    public void onClick(View view) {

    }
}
