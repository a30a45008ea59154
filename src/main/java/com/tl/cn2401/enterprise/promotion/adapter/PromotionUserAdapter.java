/*
 * Binds each promotion record to a list row that shows a form-type title, the customer's name and
 * the customer's phone. Rows use the item_promotion layout, and clicks on the adapter do nothing.
 */
package com.tl.cn2401.enterprise.promotion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.PromotionUserBean;

import java.util.List;

/****
 * 推广员-拓客资料列表适配器
 ****/
public class PromotionUserAdapter extends CommonAdapter<PromotionUserBean> {

    public PromotionUserAdapter(Context context, List<PromotionUserBean> items) {
        super(context, items, R.layout.item_promotion);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void getView(ViewHolder holder, PromotionUserBean promotion, int position, View convertView, boolean selected, int type, ViewGroup parent) {
        TextView titleView = (TextView) holder.getView(R.id.titleTView);
        TextView nameView = (TextView) holder.getView(R.id.nameTView);
        TextView phoneView = (TextView) holder.getView(R.id.phoneTView);
        // Starts at the customer-info title, so a record matching none of the three type checks
        // still gets a title; the first branch only restates this default.
        int titleRes = R.string.promotion_customer_info_form;
        if (promotion.isBaseInfoType()) {
            titleRes = R.string.promotion_customer_info_form;
        } else if (promotion.isAssessmentType()) {
            titleRes = R.string.promotion_assessment_form;
        } else if (promotion.isOfferType()) {
            titleRes = R.string.promotion_offer_form;
        }
        titleView.setText(titleRes);
        // Name and phone go through prefixed format strings, with the raw value passed as the
        // format argument.
        nameView.setText(context.getString(R.string.promotion_name_pre, promotion.getCustomerName()));
        phoneView.setText(context.getString(R.string.promotion_phone_pre, promotion.getCustomerPhone()));
    }
}
