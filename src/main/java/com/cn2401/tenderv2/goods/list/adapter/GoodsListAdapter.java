/*
 * Binds each tender goods bean to a list row: the name, the amount with three decimals and its
 * unit, the start price, a status label and an image. A tapped row calls the main app's login
 * check. When that check passes and the tender entrance is present, the tapped goods id is passed
 * to the tender module's entrance.
 */
package com.cn2401.tenderv2.goods.list.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn2401.tenderv2.R;
import com.cn2401.tenderv2.goods.GoodsStatus;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.GoodsTenderBean;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;
import com.tl.libmanager.TenderEntrance;

import java.util.HashMap;
import java.util.List;

public class GoodsListAdapter extends CommonAdapter {
    /**
     * Label text placed in front of every price and colored by the span in bindView.
     */
    private String priceFormat;
    /**
     * One NumberUnit is shared by all rows and by both fields of a row, so it must be set right
     * before each read.
     */
    private NumberUnit numberUnit;

    public GoodsListAdapter(Context context, List<GoodsTenderBean> list) {
        super(context, list, R.layout.item_tender_goods_list);
        priceFormat = context.getString(R.string.tender_goods_price_pre);
        numberUnit = new NumberUnit();
    }

    protected void bindView(ViewHolder holder, GoodsTenderBean goodsTenderBean, int position, final View convertView, boolean showInWishesList, int wish_id, ViewGroup parent) {

        ImageView imgIView = (ImageView) holder.getView(R.id.imgIView);
        TextView titleTView = (TextView) holder.getView(R.id.titleTView);
        TextView weightTView = (TextView) holder.getView(R.id.weightTView);
        TextView priceTView = (TextView) holder.getView(R.id.priceTView);
        TextView stateTView = (TextView) holder.getView(R.id.stateTView);

        // set content
        titleTView.setText(goodsTenderBean.getGoodsName());

        // The amount is loaded first and formatted with getNF(3). The same object is then reset to
        // the start price in the next branch.
        numberUnit.set(goodsTenderBean.getAmount());
        weightTView.setText(context.getString(R.string.tender_goods_amount) + numberUnit.getNF(3) + goodsTenderBean.getUnit());

        String price;
        // A start price of zero or below shows a placeholder string. A positive price gets a yen
        // sign and two decimals from get2F.
        if (goodsTenderBean.getStartPrice() > 0) {
            numberUnit.set(goodsTenderBean.getStartPrice());
            price = "￥" + numberUnit.get2F();
        } else {
            price = context.getString(R.string.goods_tender_start_price_empty);
        }

        // set price
        SpannableString spannableStartPrice = new SpannableString(priceFormat + price);
        // Only the characters [0, priceFormat.length()) are colored. For example, a 4-character
        // label colors indices 0 to 3, and the price after it keeps the view's own color.
        spannableStartPrice.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_333333)), 0, priceFormat.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceTView.setText(spannableStartPrice);

        // Codes outside 1 to 5 set empty text, so a reused row does not keep the status from an
        // earlier item.
        int status = goodsTenderBean.getStatus();
        if (GoodsStatus.isAboutToBegin(status)) {
            stateTView.setText(R.string.about_to_begin);
        } else if (GoodsStatus.isProcessing(status)) {
            stateTView.setText(R.string.processing);
        } else if (GoodsStatus.isTerminated(status)) {
            stateTView.setText(R.string.termination);
        } else if (GoodsStatus.isEnding(status)) {
            stateTView.setText(R.string.ending);
        } else if (GoodsStatus.isStreaming(status)) {
            stateTView.setText(R.string.streaming);
        } else {
            stateTView.setText("");
        }

        UiUtils.loadImageWithDefault(context, imgIView, goodsTenderBean.getResourcePath());

        // The bean is stored on the row so that onClick can recover which goods was tapped.
        convertView.setTag(R.id.tag_id, goodsTenderBean);
        if (!showInWishesList) {
            convertView.setOnClickListener(this);
        }
    }

    @Override
    protected void getView(ViewHolder holder, Object in, int position, View convertView, boolean onlyDisplay, int wish_id, ViewGroup parent) {
        bindView(holder, (GoodsTenderBean) in, position, convertView, onlyDisplay, wish_id, parent);
    }

    /**
     * Taps whose tag is not a GoodsTenderBean are ignored. The method also stops early when the
     * main app entrance is missing or its login check returns false.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.tag_id);
        if (tag instanceof GoodsTenderBean) {
            MainAppInterface mainAppEntrance = PluginManager.get().getMainAppEntrance();
            if (null == mainAppEntrance || !mainAppEntrance.checkLogin(context)) {
                return;
            }

            TenderEntrance tenderEntrance = PluginManager.get().getTenderEntrance();
            if (null != tenderEntrance) {
                HashMap<String, String> params = new HashMap<>();
                // The goods id is sent as its string form under the key goodsId, together with the
                // session's login JSON and the fixed value 1.
                params.put("goodsId", String.valueOf(((GoodsTenderBean) tag).getGoodsId()));
                tenderEntrance.entrance(context, UserSession.buildLoginJson(), 1, params);
            }
        }
    }
}
