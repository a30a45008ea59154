/*
 * Fills each list row from one RecommendTender and opens the tender module when a row is tapped.
 * The adapter is its own click listener for every row, and finds the tapped item through a view
 * tag that the row binder sets. A single NumberUnit is shared across all rows and holds only the
 * last value set into it.
 */
package com.cn2401.tenderv2.goods.recommend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn2401.tenderv2.R;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.RecommendTender;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;
import com.tl.libmanager.TenderEntrance;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Rows of the recommended tenders: picture, name, time left, start price and amount. A tap opens
 * the tender module on that lot (tenderType 1) or on its home, after the login check.
 */
public class RecommendTenderAdapter extends CommonAdapter implements View.OnClickListener {
    /**
     * Reused for every row and every number. Each value must be read right after its own set call,
     * before the next set overwrites it.
     */
    private NumberUnit numberUnit;

    public RecommendTenderAdapter(Context context, List<RecommendTender> list) {
        super(context, list, R.layout.item_recommend_tender_v2);
        numberUnit = new NumberUnit();
    }

    @Override
    protected void getView(ViewHolder holder, Object item, int position, View convertView, boolean isScrolling, int visibleItemCount, ViewGroup parent) {
        RecommendTender tender = (RecommendTender) item;
        ImageView imgIView = (ImageView) holder.getView(R.id.imgIView);
        TextView nameTView = (TextView) holder.getView(R.id.nameTView);
        TextView timeTView = (TextView) holder.getView(R.id.timeTView);
        TextView startPriceTView = (TextView) holder.getView(R.id.startPriceTView);
        TextView numberTView = (TextView) holder.getView(R.id.numberTView);

        UiUtils.loadImageWithDefault(context, imgIView, tender.resourcePath);
        nameTView.setText(String.valueOf(tender.goodsName));
        timeTView.setText(String.format(context.getString(R.string.tender_v2_end_time), String.valueOf(tender.remainDate)));
        numberUnit.set(new BigDecimal(tender.startPrice));
        startPriceTView.setText(String.format(context.getString(R.string.tender_v2_start_price), numberUnit.get2F()));
        numberUnit.set(new BigDecimal(tender.amount));
        // The amount is formatted through getNF(3), and the unit text follows it in the format
        // string.
        numberTView.setText(String.format(context.getString(R.string.tender_v2_number), numberUnit.getNF(3), tender.unit));
        // This tag is the only link from the clicked view back to its tender in onClick. It is
        // reset on every bind, so a recycled view always points to its current item.
        convertView.setTag(R.id.tag_id, tender);
        convertView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.tag_id);
        // A view without a RecommendTender tag is ignored.
        if (!(tag instanceof RecommendTender)) {
            return;
        }
        MainAppInterface mainAppEntrance = PluginManager.get().getMainAppEntrance();
        // No entrance is opened if the main app is not loaded or checkLogin returns false.
        if (null == mainAppEntrance || !mainAppEntrance.checkLogin(context)) {
            return;
        }
        TenderEntrance tenderEntrance = PluginManager.get().getTenderEntrance();
        if (tenderEntrance == null) {
            return;
        }
        HashMap<String, String> map = null;
        // Defaults are type 2 with a null map. For example, tenderType 3 is sent as type 2 with no
        // goodsId.
        int type = 2;
        if (((RecommendTender) tag).tenderType == 1) {
            map = new HashMap<String, String>();
            map.put("goodsId", String.valueOf(((RecommendTender) tag).goodsId));
            type = 1;
        }
        // The current session's login JSON is passed with every entrance call.
        tenderEntrance.entrance(context, UserSession.buildLoginJson(), type, map);
    }
}
