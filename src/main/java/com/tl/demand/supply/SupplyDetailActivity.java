/*
 * A web detail page for a supply listing. It reads the pid query parameter from the page URL,
 * fetches that listing, and builds the share data from its name, URL and first resource path. The
 * share button appears only after a successful response with a non-null listing.
 */
package com.tl.demand.supply;

import retrofit2.Call;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.SupplyBean;
import com.tl.commonlibrary.ui.web.ShareWebActivity;
import com.tl.demand.common.network.Net;
import com.tl.share.share.ShareBean;

public class SupplyDetailActivity extends ShareWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getWebUrl();
        // With no URL there is no pid to read, so no detail request is made and no share data is
        // built.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        // getQueryParameter returns null when pid is absent, and that null is passed to the
        // request as is.
        String pid = uri.getQueryParameter("pid");
        loadDetail(pid);
    }

    public void loadDetail(String pid) {

        Net.supplyDetail(pid, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object o) {
                handleSuccess(call, (BaseBean) o);
            }

            public void handleSuccess(Call<BaseBean<SupplyBean>> call, BaseBean<SupplyBean> bean) {
                if (bean.isSuccessful()) {
                    SupplyBean item = bean.data;
                    if (item != null) {
                        shareBean = new ShareBean();
                        shareBean.setUrl(getWebUrl());
                        shareBean.setTitle(item.getName());

                        // The first entry of the listing's resource paths becomes the share image;
                        // an empty resource path leaves the image unset.
                        if (!TextUtils.isEmpty(item.getResourcePath())) {
                            String[] s = item.getResourcePaths();
                            if (s != null && s.length > 0) {
                                shareBean.setImageurl(s[0]);
                            }
                        }
                        showShareButton();
                    }
                }
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {

            }
        });
    }

    @Override
    public void onShare() {

    }
}
