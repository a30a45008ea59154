/*
 * Shows the detail of one supply or demand product using native views. start derives a side code
 * and the pid from the page URL and passes them as extras. onCreate builds the four view helpers
 * and requests the detail. Each response is converted into a DetailBean and handed to every
 * helper. A CodeEvent on the event bus triggers a fresh request.
 */
package com.tl.demand.common.detail;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tl.commonlibrary.event.CodeEvent;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.DemandDetailBean;
import com.tl.commonlibrary.ui.beans.SupplyBean;
import com.tl.commonlibrary.ui.web.ShareWebActivity;
import com.tl.demand.R;
import com.tl.demand.common.detail.bean.DetailBean;
import com.tl.demand.common.network.Net;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 供需详情界面Activity
 */

public class DetailActivity extends BaseFragmentActivity {

    private BannerHolder bannerHolder;
    private DetailGoodsView goodsModel;
    private DetailView descriptionView;
    private DetailActionBar infoView;
    /**
     * 1 for a demand-detail URL and 2 otherwise (see parseFrom). DetailBean decides which request
     * each value selects.
     */
    private int from = 2;
    private String productId;
    private String url;
    private DetailBean detail;

    /**
     * Reuses ShareWebActivity's intent extras, then redirects the intent here and adds the side
     * code, the pid and the raw URL.
     */
    public static void start(Context context, String url) {
        Intent intent = ShareWebActivity.newIntent(context, url, "");
        intent.setClass(context, DetailActivity.class);
        intent.putExtra("from", parseFrom(url));
        intent.putExtra("productId", parseProductId(url));
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.demand_supply_detail);
        if (getIntent() != null) {
            productId = getIntent().getStringExtra("productId");
            // Falls back to 2 when the extra is missing, the same default parseFrom uses.
            from = getIntent().getIntExtra("from", 2);
            url = getIntent().getStringExtra("url");
        }

        // Registered for CodeEvent, and unregistered in onDestroy with the same object.
        EventBusHelper.register(context);

        // The helpers look up their views by id, so they must be created after setContentView.
        bannerHolder = new BannerHolder(this);
        goodsModel = new DetailGoodsView(this);
        descriptionView = new DetailView(this);
        infoView = new DetailActionBar(this);

        requestProductDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CodeEvent event) {
        // Any code except Integer.MIN_VALUE reloads the detail.
        if (event.getCode() != Integer.MIN_VALUE) {
            requestProductDetail();
        }
    }

    public void toGoodsModel(boolean show) {
        if (null != goodsModel) {
            goodsModel.setContactVisible(show);
        }
    }

    public void requestProductDetail() {
        // If from matches neither side, no request is made and no loading indicator is shown.
        if (DetailBean.isFromSupply(from)) {//供应请求
            showLoading();
            Net.supplyDetail(productId, new RequestListener() {
                @Override
                public void onSuccess(Call request, Object response) {
                    handleSuccess(request, (BaseBean<SupplyBean>) response);
                }

                public void handleSuccess(Call<BaseBean<SupplyBean>> request, BaseBean<SupplyBean> bean) {
                    // When the status fails or conversion gives null, the views stay hidden.
                    // dismissAll still runs, so the loading indicator always clears.
                    if (bean.isSuccessful()) {
                        detail = DetailBean.get(bean.data);
                        if (null != detail) {
                            bindViews();//绑定主界面UI
                        }
                    }
                    dismissAll();
                }

                @Override
                public void onFailed(Call request, ErrorResponse errorResponse) {
                    dismissAll();
                }
            });
        } else if (DetailBean.isFromDemand(from)) {//需求请求
            showLoading();
            Net.demandDetail(productId, new RequestListener() {
                @Override
                public void onSuccess(Call request, Object response) {
                    handleSuccess(request, (BaseBean<DemandDetailBean>) response);
                }

                public void handleSuccess(Call<BaseBean<DemandDetailBean>> request, BaseBean<DemandDetailBean> bean) {
                    if (bean.isSuccessful()) {
                        detail = DetailBean.get(bean.data);
                        if (null != detail) {
                            bindViews();//绑定主界面UI
                        }
                    }
                    dismissAll();
                }

                @Override
                public void onFailed(Call request, ErrorResponse errorResponse) {
                    dismissAll();
                }
            });
        }
    }

    private void bindViews() {
        // Only bannerHolder is checked, because onCreate creates all four helpers together.
        if (null != bannerHolder) {
            bannerHolder.bind(detail);
            goodsModel.showDetail(detail);
            descriptionView.bind(detail);
            infoView.setDetail(detail, url);
        }
    }

    /**
     * Examples: ".../demand_detail.html?pid=7" gives 1; ".../supply_detail.html?pid=7", a URL with
     * neither page, or an empty URL gives 2.
     */
    private static int parseFrom(String url) {
        if (TextUtils.isEmpty(url)) {
            return 2;
        }
        if (!url.contains("supply_detail.html") && url.contains("demand_detail.html")) {
            return 1;
        }
        return 2;
    }

    private static String parseProductId(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // Example: "...?pid=42" gives "42"; a URL without pid gives null.
        return uri.getQueryParameter("pid");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int what, Bundle data) {

    }
}
