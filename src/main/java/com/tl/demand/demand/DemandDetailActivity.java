/*
 * Opens a web page for a demand and fills in sharing details once the demand is loaded. onCreate
 * reads the page URL kept by ShareWebActivity and takes its "pid" query parameter. It passes that
 * to requestProductDetail, which asks Net.demandDetail for the record. On success it builds the
 * inherited shareBean from the URL, store name and first image, then shows the share button.
 * onShare is overridden with an empty body.
 */
package com.tl.demand.demand;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.DemandDetailBean;
import com.tl.commonlibrary.ui.web.ShareWebActivity;
import com.tl.demand.common.network.Net;
import com.tl.share.share.ShareBean;

public class DemandDetailActivity extends ShareWebActivity {

    public static void start(Context context, String url) {
        // newIntent from the parent builds the URL intent with an empty second argument; setClass
        // then points it at this subclass.
        Intent i = newIntent(context, url, "");
        i.setClass(context, DemandDetailActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getOriginUrl();
        // With an empty URL no detail is requested, so the share button is never shown.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // Uri.getQueryParameter returns null when "pid" is absent, and that null is passed on
            // as the id.
            String pid = uri.getQueryParameter("pid");
            requestProductDetail(pid);
        }

    }

    @Override
    public void onShare() {
    }

    public void requestProductDetail(String id) {
        Net.demandDetail(id, new RequestListener() {
            @Override
            public void onSuccess(Call req, Object result) {
                onDetailLoaded(req, (BaseBean<DemandDetailBean>) result);
            }

            // Only a successful result with non-null data builds shareBean; failures are ignored.
            public void onDetailLoaded(Call<BaseBean<DemandDetailBean>> req, BaseBean<DemandDetailBean> result) {
                if (result.isSuccessful()) {
                    DemandDetailBean bean = result.data;
                    if (bean != null) {
                        shareBean = new ShareBean();
                        shareBean.setUrl(getOriginUrl());
                        shareBean.setTitle(bean.storeName);
                        // The image is set only when a resource path exists and getResourcePaths
                        // yields at least one entry; only the first entry is used.
                        if (!TextUtils.isEmpty(bean.getResourcePath())) {
                            String[] imgPaths = bean.getResourcePaths();
                            if (imgPaths != null && imgPaths.length > 0) {
                                String firstPath = imgPaths[0];
                                shareBean.setImageurl(firstPath);
                            }

                        }
                        showShareBtn();
                    }
                }
            }

            @Override
            public void onFailed(Call req, ErrorResponse error) {

            }
        });
    }
}
