/*
 * Fills the goods-detail section, made of a description block and a picture list, for
 * complete-type details and hides it otherwise. The description is shown at once through
 * Html.fromHtml, then replaced by the result of an HtmlParseThread delivered through a Handler. A
 * generation counter, bumped on every bind, lets only the parse started by the latest bind write
 * to the description view.
 */
package com.tl.demand.common.detail;

import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tl.commonlibrary.ui.picture.HtmlParseThread;
import com.tl.commonlibrary.ui.widget.CustomListView;
import com.tl.demand.R;
import com.tl.demand.common.detail.adapter.GoodsDetailAdapter;
import com.tl.demand.common.detail.bean.DetailBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailHelper{
    private DetailBean detailBean;
    private DetailActivity activity;
    private View contentView;
    private final TextView descriptionTitle;
    private final TextView picturesLabel;
    private final TextView descriptionView;
    private final CustomListView pictureList;
    private final View descriptionLayout;
    private GoodsDetailAdapter pictureAdapter;
    /**
     * Incremented on every bind, including null or non-complete beans. For example, bind A takes 1
     * and bind B takes 2, so A's late result, tagged 1, is dropped.
     */
    private int parseGeneration;
    /**
     * Final step of delivery: it receives messages whose obj is the parsed CharSequence and sets
     * that as the description.
     */
    private android.os.Handler descriptionHandler = new android.os.Handler(new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            descriptionView.setText((CharSequence)msg.obj);
            return false;
        }
    });
    public GoodsDetailHelper(DetailActivity activity) {
        this.activity = activity;
        contentView = activity.findViewById(R.id.demandSupplyDetailGoodsDetail);
        contentView.setVisibility(View.GONE);
        picturesLabel = (TextView) contentView.findViewById(R.id.goods_detail_picture);
        descriptionView = (TextView) contentView.findViewById(R.id.description);
        pictureList = (CustomListView) contentView.findViewById(R.id.lv_demand_supply_goods_detail);
        descriptionLayout = contentView.findViewById(R.id.ll_goods_detail_description);
        descriptionTitle = (TextView) contentView.findViewById(R.id.description_title);
    }

    public void bind(DetailBean detailBean) {
        this.detailBean = detailBean;
        final int generation = ++parseGeneration;
        if (detailBean != null && detailBean.isCompleteType()) {
            contentView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(detailBean.getDescription())) {
                if (DetailBean.isFromDemand(detailBean.getFrom())) {
                    descriptionTitle.setText(activity.getString(R.string.demand_description));
                } else {
                    descriptionTitle.setText(R.string.goods_description);
                }
                descriptionLayout.setVisibility(View.VISIBLE);
                // Interim text, shown until the background parse posts its result.
                descriptionView.setText(Html.fromHtml(detailBean.getDescription()));
                // This handler belongs to this bind alone and captures its generation. It is
                // created on the thread running bind, so handleMessage runs on that thread's
                // Looper, and it returns true whether or not the message was forwarded.
                final HtmlParseThread parseTask = new HtmlParseThread(activity).setHandler(new android.os.Handler(new android.os.Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (generation == parseGeneration) {
                            descriptionHandler.dispatchMessage(msg);
                        }
                        return true;
                    }
                })).setHtml(detailBean.getDescription());
                parseTask.start();
            } else {
                descriptionLayout.setVisibility(View.GONE);
            }
            String[] paths;
            List<String> pictures = new ArrayList<>();
            if (!TextUtils.isEmpty(detailBean.getResourcePath())) {
                paths = detailBean.getResourcePaths();
                for (int i = 0; i < paths.length; i++) {
                    pictures.add(paths[i]);
                }
            }
            // The label is hidden when there are no paths, but the adapter is still replaced, so
            // pictures from an earlier bind are cleared.
            if(pictures.size() > 0) {
                picturesLabel.setVisibility(View.VISIBLE);
            } else {
                picturesLabel.setVisibility(View.GONE);
            }
            pictureAdapter = new GoodsDetailAdapter(activity, pictures);
            pictureList.setAdapter(pictureAdapter);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }
}
