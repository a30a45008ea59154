/*
 * Binds recommended tenders (image, name, remaining time, start price and quantity) into rows and
 * sends taps into the tender plugin. getView delegates to bindTender, which stores the
 * RecommendTender on the row view as a tag for onClick. onClick requires a logged-in user and an
 * available TenderEntrance from PluginManager, then opens the plugin with the login JSON, a type
 * code and optional parameters. One NumberUnit is shared by all rows and fields.
 */
package com.tl.cn2401.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.RecommendTender;
import com.tl.libmanager.PluginManager;
import com.tl.libmanager.TenderEntrance;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class RecommendTenderAdapter extends CommonAdapter {
    private Context context;
    /**
     * Shared formatter; each read in bindTender comes right after its own set(), so the price and
     * amount never mix.
     */
    private NumberUnit numberUnit;

    @Override
    protected void getView(ViewHolder holder, Object item, int position, View convertView, boolean isScrolling, int visibleItemCount, ViewGroup parent) {
        bindTender(holder, (RecommendTender) item, position, convertView, isScrolling, visibleItemCount, parent);
    }

    public RecommendTenderAdapter(Context context, List<RecommendTender> list) {
        super(context, list, R.layout.item_recommend_tender);
        this.context = context;
        numberUnit = new NumberUnit();
    }

    protected void bindTender(ViewHolder holder, RecommendTender item,
                              int position, View convertView, boolean isScrolling,
                              int visibleItemCount, ViewGroup parent) {
        ImageView imgIView = (ImageView) holder.getView(R.id.imgIView);
        TextView nameTView = (TextView) holder.getView(R.id.nameTView);
        TextView timeTView = (TextView) holder.getView(R.id.timeTView);
        TextView startPriceTView = (TextView) holder.getView(R.id.startPriceTView);
        TextView numberTView = (TextView) holder.getView(R.id.numberTView);

        UiUtils.loadImageWithDefault(context, imgIView, item.resourcePath);
        nameTView.setText(String.valueOf(item.goodsName));
        // The remaining date is put into the tender_end_time template, and UiUtils.colorText
        // colors part of the result base green.
        timeTView.setText(UiUtils.colorText(String.format(context.getString(R.string.tender_end_time), String.valueOf(item.remainDate)), 7, UiUtils.getColor(context, R.color.base_green)));
        numberUnit.set(new BigDecimal(item.startPrice));
        // get2F renders the start price set just above.
        startPriceTView.setText(String.format(context.getString(R.string.tender_start_price), numberUnit.get2F()));
        numberUnit.set(new BigDecimal(item.amount));
        // The amount is reloaded into the same NumberUnit before formatting, and the unit string
        // is appended through the template.
        numberTView.setText(String.format(context.getString(R.string.tender_number), numberUnit.getNF(3), item.unit));
        convertView.setOnClickListener(this);
        convertView.setTag(R.id.tag_id, item);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.tag_id);
        if (tag != null && tag instanceof RecommendTender) {
            // Stops here unless UserSession.ensureLoggedIn returns true.
            if (!UserSession.ensureLoggedIn(context)) {
                return;
            }
            TenderEntrance tenderEntrance = PluginManager.get().getTenderEntrance();
            // With no tender plugin available the tap is ignored without feedback.
            if (tenderEntrance == null) {
                return;
            }
            HashMap<String, String> map = null;
            // Defaults to type 2 with a null map; only tenderType 1 switches to type 1 with a
            // goodsId entry. Example: tenderType 1 and goodsId 42 give type 1 and
            // {"goodsId":"42"}, while any other tenderType gives type 2 and null.
            int type = 2;
            if (((RecommendTender) tag).tenderType == 1) {
                map = new HashMap<String, String>();
                map.put("goodsId", String.valueOf(((RecommendTender) tag).goodsId));
                type = 1;
            }
            // The login check above uses com.tl.cn2401.user.UserSession, but the JSON comes from
            // the commonlibrary UserSession.
            tenderEntrance.entrance(context, com.tl.commonlibrary.ui.session.UserSession.buildLoginJson(), type, map);
        }
    }
}
