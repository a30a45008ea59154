/*
 * Lists auction items awaiting audit, one row per AuctionAuditBean, showing name, formatted
 * quantity, region and image. Each row's audit button carries its bean as a tag and shares this
 * adapter as click listener, so onClick() reads the tag to open AuditDetailActivity for the right
 * item.
 */
package com.tl.auction.official.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.auction.R;
import com.tl.auction.official.AuditDetailActivity;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.AuctionAuditBean;

import java.util.List;

/**
 * 拍卖品审核列表适配器
 */
public class AuditAdapter extends BaseListAdapter {

    /**
     * One formatter shared by every row; set() is called before each read, so no row sees
     * another's quantity.
     */
    private NumberUnit numberUnit;

    @Override
    protected void getView(ViewHolder holder, Object model, int count, View convertView, boolean isLast, int position, ViewGroup parent) {
        // Casts each model to AuctionAuditBean, so the list passed in must hold only those.
        bindItem(holder, (AuctionAuditBean) model, count, convertView, isLast, position, parent);
    }

    public AuditAdapter(Context context, List<AuctionAuditBean> list) {
        super(context, list, R.layout.item_auction_audit);
        numberUnit = new NumberUnit();
    }

    protected void bindItem(ViewHolder holder, AuctionAuditBean model, final int count, View convertView, boolean isLast, int position, ViewGroup parent) {
        ImageView imgIView = (ImageView) holder.findViewById(R.id.imgIView);
        TextView nameTView = (TextView) holder.findViewById(R.id.nameTView);
        TextView countTView = (TextView) holder.findViewById(R.id.countTView);
        TextView addressTView = (TextView) holder.findViewById(R.id.addressTView);
        TextView auditTView = (TextView) holder.findViewById(R.id.auditBtn);
        nameTView.setText(model.getProductName());
        numberUnit.set(model.getQuantity());
        // Quantity text comes from numberUnit.getNF(3) after set() with the row's value.
        countTView.setText(context.getString(R.string.auction_goods_count, numberUnit.getNF(3)));
        // Province and city are joined with one space.
        addressTView.setText(context.getString(R.string.auction_audit_address, model.getProvinceName() + " " + model.getCityName()));
        CommonUtils.loadCircleImage(context, imgIView, model.getImgFirstPath(), R.drawable.ic_default);
        // The bean is stored on the button because recycled views are rebound with other rows;
        // onClick() reads this tag instead of the position.
        auditTView.setTag(R.id.tag_id, model);
        auditTView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag(R.id.tag_id);
        // A view without a bean tag is ignored.
        if (obj instanceof AuctionAuditBean) {
            AuctionAuditBean audit = (AuctionAuditBean) obj;
            AuditDetailActivity.start(context, audit.getId(), audit.getProductName());
        }
    }

}
