/*
 * Binds recommended-list rows into the goods item layout and opens a matching H5 detail page on
 * tap. The constructor's fromType picks the mode. With 3 the row is filled from purchase fields,
 * and a tap links through the purchase id to the demand detail URL. With 2 it uses product fields,
 * and a tap uses the product id with the supply detail URL. Any other value leaves title, count
 * and date unset and makes taps do nothing. bindView stores the bound bean as the row's tag, and
 * onClick reads it back from there.
 */
package com.tl.demand.demand.goods.Recommend.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.RecommendListBean;
import com.tl.demand.R;
import com.tl.demand.common.detail.DetailActivity;
import com.tl.demand.common.network.Net;

import java.util.List;

public class RecommendGoodsAdapter extends CommonAdapter {

    /**
     * Holds the count view of the row being bound. bindView assigns it right before calling
     * setCountText, which writes to whatever view this field holds at that moment.
     */
    private TextView countView;
    private int    fromType;

    @Override
    protected void getView(ViewHolder holder, Object data, int position, View view, boolean clickAble, int
            otherType, ViewGroup parent) {
        bindView(holder, (RecommendListBean) data, position, view, clickAble, otherType, parent);
    }

    public RecommendGoodsAdapter(Context context, List list, int fromType) {
        super(context, list, R.layout.item_demand_goods);
        this.fromType = fromType;
    }


    protected void bindView(ViewHolder holder, RecommendListBean data, int position, View view, boolean clickAble, int
            otherType, ViewGroup parent) {

        TextView titleView = (TextView) holder.getView(R.id.titleTView);
        countView = (TextView) holder.getView(R.id.weightTView);
        TextView dateView = (TextView) holder.getView(R.id.dateTView);
        TextView priceView = (TextView) holder.getView(R.id.priceTView);
        ImageView imageView = (ImageView) holder.getView(R.id.imgIView);
        TextView addressView = (TextView) holder.getView(R.id.addressTView);

        if (data != null) {
            // A null or empty unit becomes an empty string, so the label concatenation and the
            // span-end arithmetic in setCountText still work.
            String unit = "";
            if (!TextUtils.isEmpty(data.getUnit())) {
                unit = data.getUnit();
            }
            if (fromType == 3) {
                titleView.setText(data.getPurchaseName());
                setCountText(context.getString(R.string.collection_demand), data.getDemandNumberFormat(), unit);
                dateView.setText(data.getCreateDate());
            } else if (fromType == 2) {
                titleView.setText(data.getProductName());
                dateView.setText(data.getModityTime());
                setCountText(context.getString(R.string.collection_supply), data.getSupplyNumberFormat(), unit);
            }
            addressView.setText(data.getAreaName());
            // A price of zero or below shows the negotiable text. A positive price is shown with a
            // yuan sign in get2F formatting.
            if (data.getPrice() > 0) {
                NumberUnit numberUnit = new NumberUnit();
                numberUnit.set(data.getPrice());
                priceView.setText("￥" + numberUnit.get2F());
            } else {
                priceView.setText(context.getString(R.string.comm_price_negotiable));
            }
            UiUtils.loadImage(context, imageView, data.getResourcePath(), R.drawable.ic_default);
        }

        // The tag is set even when data is null; the instanceof check in onClick then ignores such
        // a row.
        view.setTag(R.id.tag_id, data);
        if (!clickAble)
            view.setOnClickListener(this);
    }


    private void setCountText(String pre, NumberUnit number, String unit) {
        // A null or non-positive quantity shows the prefix plus the unknown-count text, with no
        // colouring.
        if (number == null || number.getDoubleNumberNF(3) <= 0) {
            countView.setText(pre + context.getString(R.string.demand_name_goods_count_unknown));
            return;
        }
        SpannableString span = new SpannableString(pre + number.getNumberNF(3) + unit);
        // Colours only the number. For example, with prefix "Qty:" (4 characters), a formatted
        // number "12.5" and unit "t", the span runs from 4 to 9 - 1 = 8, covering "12.5".
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)), pre.length(),
                span.length() - unit.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        countView.setText(span);
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag(R.id.tag_id);
        if (object instanceof RecommendListBean && object != null) {
            long id = 0;
            String urlFormat = null;
            if (fromType == 3) {
                id = ((RecommendListBean) object).getPurchaseId();
                urlFormat = Net.H5_DEMAND_DETAIL;
            } else if (fromType == 2) {
                id = ((RecommendListBean) object).getProductId();
                urlFormat = Net.H5_SUPPLY_DETAIL;
            }
            // An id of zero, or no URL format because fromType is neither 2 nor 3, means no detail
            // page is opened.
            if (id != 0 && !TextUtils.isEmpty(urlFormat)) {
                DetailActivity.start(context, String.format(urlFormat, id));
            }

        }
    }

}
