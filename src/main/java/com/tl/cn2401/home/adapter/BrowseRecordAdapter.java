/*
 * Shows the user's browsing history as a list and opens the matching detail screen when a row is
 * tapped. Each bind fills in the name, formatted date and round thumbnail, then stores the bean in
 * the row's tag. onClick reads that tag back and picks a destination by record type.
 */
package com.tl.cn2401.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.web.ui.ProductDetailActivity;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.BrowseRecordBean;
import com.tl.demand.common.network.Net;
import com.tl.libmanager.AuctionEntrance;
import com.tl.libmanager.DemandEntrance;
import com.tl.libmanager.PluginManager;

import java.util.List;

public class BrowseRecordAdapter extends BaseListAdapter<BrowseRecordBean> {

    public BrowseRecordAdapter(Context appContext, List<BrowseRecordBean> list) {
        super(appContext, list, R.layout.item_browse_records);
    }

    @Override
    protected void getView(ViewHolder holder, BrowseRecordBean browseRecordBean, int index, View convertView, boolean isSelected, int count, ViewGroup itemParent) {
        ImageView imageView = holder.findViewById(R.id.imgView);
        TextView contentView = holder.findViewById(R.id.contentTView);
        TextView timeView = holder.findViewById(R.id.timeTView);

        contentView.setText(browseRecordBean.getProductName());
        timeView.setText(browseRecordBean.getFormatDate());
        CommonUtils.loadCircleImage(context, imageView, browseRecordBean.getResourcePath(), R.drawable.ic_default);

        // The tag is rewritten on every bind because rows are recycled, so a click always resolves
        // to the bean currently shown.
        convertView.setTag(R.id.tag_id, browseRecordBean);
        convertView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag(R.id.tag_id);
        // Any other tag, including none, is ignored.
        if (object instanceof BrowseRecordBean) {
            BrowseRecordBean bean = (BrowseRecordBean) object;
            // Types are checked in the order spot, supply, demand, auction, and the first match
            // wins. A record matching none of them does nothing.
            if (bean.isSpot()) {
                // The product id fills the format placeholder of the spot-detail page address.
                String url = String.format(Net.H5_SPOT_DETAIL, bean.getProductId());
                ProductDetailActivity.start(context, url);
            } else if (bean.isSupply()) {
                DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
                if (demandEntrance != null) {
                    demandEntrance.entranceSupplyDetailById(context, bean.getProductId());
                }
            } else if (bean.isDemand()) {
                DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
                if (demandEntrance != null) {
                    demandEntrance.entranceDemandDetailById(context, bean.getProductId());
                }
            } else if (bean.isAuction()) {
                // Auction detail needs a long id, so a non-numeric id such as "abc" skips the tap
                // instead of reaching Long.parseLong.
                if (MoneyCalculator.isNumeric(bean.getProductId())) {
                    AuctionEntrance auctionEntrance = (AuctionEntrance) PluginManager.get().getEntrance(PluginManager.Module.AUCTION);
                    if (auctionEntrance != null) {
                        auctionEntrance.startAuctionDetail(context, Long.parseLong(bean.getProductId()), bean.getProductName());
                    }
                }
            }
        }
    }
}
