/*
 * Fills the description and picture-list section of the detail screen from a DetailBean. The
 * description is first set from Html.fromHtml. An HtmlLoadThread then delivers a replacement text,
 * which goes through a handler only if the same bean is still bound. Resource paths feed a
 * GoodsDetailAdapter list, and the picture label is shown only when the list has entries.
 */
package com.tl.demand.common.detail;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tl.commonlibrary.html.HtmlLoadThread;
import com.tl.commonlibrary.ui.widget.CustomListView;
import com.tl.demand.R;
import com.tl.demand.common.detail.adapter.GoodsDetailAdapter;
import com.tl.demand.common.detail.bean.DetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 网络详情请求回调UI界面
 */

public class DetailView {

    private DetailActivity activity;
    private View container;
    private final TextView pictureLabel;
    private final TextView descriptionText;
    private final CustomListView goodsList;
    private final View descriptionContainer;
    private final TextView descriptionTitle;
    private DetailBean detail;
    private GoodsDetailAdapter adapter;
    /**
     * Created on the constructing thread's looper. It sets the message object, cast to
     * CharSequence, as the description text.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            descriptionText.setText((CharSequence) msg.obj);
            return false;
        }
    });

    public DetailView(DetailActivity activity) {
        this.activity = activity;
        container = activity.findViewById(R.id.demandSupplyDetailGoodsDetail);
        // Hidden until bind receives a non-null detail.
        container.setVisibility(View.GONE);
        pictureLabel = (TextView) container.findViewById(R.id.goods_detail_picture);
        descriptionText = (TextView) container.findViewById(R.id.description);
        goodsList = (CustomListView) container.findViewById(R.id.lv_demand_supply_goods_detail);
        descriptionContainer = container.findViewById(R.id.ll_goods_detail_description);
        descriptionTitle = (TextView) container.findViewById(R.id.description_title);
    }

    public void bind(DetailBean bean) {
        this.detail = bean;
        if (null != detail) {
            container.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(detail.getDescription())) {
                if (DetailBean.isFromDemand(detail.getFrom())) {
                    descriptionTitle.setText(activity.getString(R.string.demand_description));
                } else {
                    descriptionTitle.setText(R.string.goods_description);
                }
                descriptionContainer.setVisibility(View.VISIBLE);
                // Shows the plain conversion right away; the thread's result replaces it later.
                descriptionText.setText(Html.fromHtml(detail.getDescription()));
                // Captured so that a result arriving after another bean has been bound is dropped
                // by the identity check below.
                final DetailBean loadBean = detail;
                new HtmlLoadThread(activity)
                        .setHandler(new Handler(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                if (loadBean == detail) {
                                    handler.dispatchMessage(msg);
                                }
                                // Returning true marks the message as handled, whether or not it
                                // was forwarded.
                                return true;
                            }
                        })).setHtml(detail.getDescription()).start();
            } else {
                descriptionContainer.setVisibility(View.GONE);
            }
            List<String> datas = new ArrayList<>();
            if (!TextUtils.isEmpty(detail.getResourcePath())) {
                // Called only when getResourcePath is non-empty.
                String[] paths = detail.getResourcePaths();
                for (int index = 0; index < paths.length; index++) {
                    datas.add(paths[index]);
                }
            }
            if (datas.size() > 0) {
                pictureLabel.setVisibility(View.VISIBLE);
            } else {
                pictureLabel.setVisibility(View.GONE);
            }
            // A new adapter is set on every bind, even when the list is empty, so paths from a
            // previous bean do not stay.
            adapter = new GoodsDetailAdapter(activity, datas);
            goodsList.setAdapter(adapter);
        }
    }
}
