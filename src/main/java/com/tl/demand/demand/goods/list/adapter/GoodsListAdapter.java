/*
 * Binds each goods demand to a row of the item layout and opens its detail page when the row is
 * tapped. The base adapter's getView hands every item to bindItem, which fills the text fields,
 * region, VIP flag and image and stores the bean as the row tag. onClick reads that tag back to
 * build the detail URL. One NumberUnit is reused across rows, so each format call must directly
 * follow its own set.
 */
package com.tl.demand.demand.goods.list.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.GoodsDemandBean;
import com.tl.demand.R;
import com.tl.demand.common.detail.DetailActivity;
import com.tl.demand.common.network.Net;

import java.util.List;

public class GoodsListAdapter extends BaseListAdapter {

    private String countPrefix;
    private NumberUnit numberFormat;

    @Override
    protected void getView(ViewHolder holder, Object t, int position, View view, boolean selected, int index, ViewGroup parent) {
        // Items are cast without a check, so the data list must hold only GoodsDemandBean.
        bindItem(holder, (GoodsDemandBean) t, position, view, selected, index, parent);
    }

    public GoodsListAdapter(Context context, List<GoodsDemandBean> data) {
        super(context, data, R.layout.item_demand_goods);
        countPrefix = context.getString(R.string.goods_demand_count_pre);
        // Shared formatter; it holds the last value passed to set.
        numberFormat = new NumberUnit();
    }

    protected void bindItem(ViewHolder holder, GoodsDemandBean bean, int position, View view, boolean selected, int index, ViewGroup parent) {
        ImageView icon = (ImageView) holder.findViewById(R.id.imgIView);
        TextView title = (TextView) holder.findViewById(R.id.titleTView);
        TextView count = (TextView) holder.findViewById(R.id.weightTView);
        TextView date = (TextView) holder.findViewById(R.id.dateTView);
        TextView price = (TextView) holder.findViewById(R.id.priceTView);
        TextView region = (TextView) holder.findViewById(R.id.addressTView);

        TextView browseTextView = (TextView) holder.findViewById(R.id.browseTimes);
        String browseTimesFormat = context.getResources().getString(R.string.browse_times);
        browseTextView.setText(String.format(browseTimesFormat, bean.getBrowseTimes()));

        title.setText(bean.getTitle());

        // Only a numeric quantity above zero is formatted; zero, negative or non-numeric text
        // falls back to the unknown label.
        if (MoneyCalculator.isNumber(bean.getQtyDescript())
                && MoneyCalculator.toDouble(bean.getQtyDescript()) > 0) {
            numberFormat.set(bean.getQtyDescript());
            SpannableString countText = new SpannableString(countPrefix + numberFormat.getNF(3) + bean.getUnit());

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow));
            // Colors only the number: a 4-character prefix, formatted number "1.5" and unit "kg"
            // give a 9-character text, so the span covers 4 to 7.
            countText.setSpan(colorSpan, countPrefix.length(), countText.length() - bean.getUnit().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            count.setText(countText);
        } else {
            count.setText(countPrefix + context.getString(R.string.demand_name_goods_count_unknown));
        }

        date.setText(bean.getReleaseDate());
        // Same test as the quantity; non-positive or non-numeric prices show the negotiable text
        // instead.
        if (MoneyCalculator.isNumber(bean.getPriceDescript())
                && MoneyCalculator.toDouble(bean.getPriceDescript()) > 0) {
            numberFormat.set(bean.getPriceDescript());
            price.setText("￥" + numberFormat.get2F());
        } else {
            price.setText(R.string.comm_price_negotiable);
        }
        if (bean.isCompleteType()) {
            region.setText(bean.getAreaName());
            region.setVisibility(View.VISIBLE);
        } else {
            region.setVisibility(View.GONE);
        }

        View ivFlag = holder.findViewById(R.id.vipFlagIView);

        ivFlag.setVisibility(bean.isVip() ? View.VISIBLE : View.GONE);

        CommonUtils.loadDefaultImage(context, icon, bean.getResourcePath());

        // onClick finds the bean only through this tag, so it is set for every bound row.
        view.setTag(R.id.tag_id, bean);

        // Rows bound as selected get no click listener from here.
        if (!selected) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.tag_id);
        if (tag instanceof GoodsDemandBean) {
            // The purchase id is put into the detail URL template before the detail screen is
            // opened.
            DetailActivity.start(context, String.format(Net.H5_DEMAND_DETAIL, ((GoodsDemandBean) tag).getPurchaseId()));
        }
    }

}
