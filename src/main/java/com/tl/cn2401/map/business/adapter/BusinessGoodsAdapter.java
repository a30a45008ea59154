/*
 * Shows business goods as list rows and opens the matching detail screen when a row is tapped.
 * bindView fills each row's image, name, weight, type label and date. It stores the bean as a tag
 * on the row view and registers the adapter as that view's click listener. onClick reads the tag
 * back and branches on product type: 0 and 1 go to the demand plugin, 2 to an H5 product page, and
 * 3 to the auction plugin. getView is the base-class hook, and it forwards to bindView after
 * casting the item.
 */
package com.tl.cn2401.map.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.web.ui.ProductDetailActivity;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.BusinessGoodsBean;
import com.tl.libmanager.AuctionEntrance;
import com.tl.libmanager.DemandEntrance;
import com.tl.libmanager.PluginManager;

import java.util.List;
import java.util.Locale;

public class BusinessGoodsAdapter extends BaseListAdapter {
    /**
     * One NumberUnit is shared by all rows. Each row calls set and then formats at once, so these
     * two calls must stay together and in this order.
     */
    private NumberUnit numberUnit = new NumberUnit();

    public BusinessGoodsAdapter(Context context, List<BusinessGoodsBean> creditList) {
        super(context, creditList, R.layout.item_business_goods);
    }

    protected void bindView(ViewHolder viewHolder, BusinessGoodsBean item, int position, View convertView, boolean parentActive
            , int layoutResId, ViewGroup parent) {
        ImageView picImgView = (ImageView) viewHolder.getView(R.id.imgIVew);
        TextView titleTView = (TextView) viewHolder.getView(R.id.titleTView);
        TextView weightTView = (TextView) viewHolder.getView(R.id.weightTView);
        TextView typeTView = (TextView) viewHolder.getView(R.id.typeTView);
        TextView dateTView = (TextView) viewHolder.getView(R.id.dateTView);
        UiUtils.loadImage(context, picImgView, item.getResourcePath(), R.drawable.ic_default);
        titleTView.setText(item.getProductName());
        // Types 0 and 1 with no positive weight show the large-unit text instead of a number. For
        // example, a type-1 item with weight 0 gets that text. A type-2 item with weight 0 falls
        // through to the else branch and shows a formatted 0 plus its unit.
        if ((item.getProductType() == 0 || item.getProductType() == 1) && item.getWeight() <= 0) {
            weightTView.setText(R.string.goods_large_unit);
        } else {
            numberUnit.set(item.getWeight());
            weightTView.setText(numberUnit.getNF(3) + item.getUnit());
        }
        typeTView.setText(getTypeNameRes(item.getProductType()));
        dateTView.setText(item.getFormatDate());
        // The bean is stored under tag_id so that onClick can recover it without a position
        // lookup.
        convertView.setTag(R.id.tag_id,item);
        convertView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only clicks from a view whose id is businessGoodsLayout are handled; other views are
        // ignored.
        if (id == R.id.businessGoodsLayout) {
            Object object = v.getTag(R.id.tag_id);
            if(object instanceof BusinessGoodsBean){
                BusinessGoodsBean businessGoodsBean = (BusinessGoodsBean) object;
                switch (businessGoodsBean.getProductType()) {
                    case 0://供给
                        // The demand plugin may not be available. When the entrance is null, the
                        // tap does nothing.
                        DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
                        if(demandEntrance!=null){
                            demandEntrance.entranceSupplyDetailById(context ,""+ businessGoodsBean.getProductId());
                        }
                        break;
                    case 1://求购
                        DemandEntrance demandEntrance1 = PluginManager.get().getDemandEntrance();
                        if(demandEntrance1!=null){
                            demandEntrance1.entranceDemandDetailById(context,""+businessGoodsBean.getProductId());
                        }
                        break;
                    case 2:
                        // The H5_PRODUCT_DETAIL pattern is filled with the product id, using the
                        // default locale.
                        ProductDetailActivity.start(context, String.format(Locale.getDefault(), Net.H5_PRODUCT_DETAIL, businessGoodsBean.getProductId()));
                        break;
                    case 3:
                        // The auction entrance is looked up by module and cast. A null result
                        // skips navigation.
                        AuctionEntrance auctionEntrance = (AuctionEntrance) PluginManager.get().getEntrance(PluginManager.Module.AUCTION);
                        if(auctionEntrance!=null){
                            auctionEntrance.startAuctionDetail(context,businessGoodsBean.getProductId(),businessGoodsBean.getProductName());
                        }
                        break;
                }
            }

        }
    }

    @Override
    protected void getView(ViewHolder viewHolder, Object ext, int position, View convertView, boolean parentActive,
                           int layoutResId, ViewGroup parent) {
        // The cast assumes every item passed in by the base adapter is a BusinessGoodsBean.
        bindView(viewHolder, (BusinessGoodsBean) ext, position, convertView, parentActive, layoutResId, parent);
    }

    /**
     * Maps the same type codes used in onClick (0 to 3) to label strings. Any other code gets the
     * unknown label.
     */
    private int getTypeNameRes(int type) {
        switch (type) {
            case 0: return R.string.supply;
            case 1: return R.string.demand;
            case 2: return R.string.spot;
            case 3: return R.string.auction;
        }
        return R.string.unknown;
    }

}
