/*
 * Opens a discover detail screen by item id or by URL, and refreshes its share title from the
 * server. Each id-based starter fills the id into the detail URL template and delegates to
 * startByUrl. The page's id is read back from the URL's "id" query parameter, and initShareButton
 * uses it to fetch the detail.
 */
package com.tl.news.detail;

import retrofit2.Call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.NewsDetailBean;
import com.tl.news.api.NewsApi;

/**
 * 发现详情
 */

public class DiscoverDetailActivity extends NewsDetailActivity {

    /**
     * 通过id来启动
     */
    public static void startById(Context context, long id) {

        // Uses a fixed default title and type 0.
        startByUrl(context, String.format(NewsApi.detailUrl, id), "详情",0);
    }

    /**
     * 通过id来启动
     */
    public static void startByIdWithTitle(Context context, long id, String title) {

        startByUrl(context, String.format(NewsApi.detailUrl, id), title,0);
    }


    /**
     * 通过url来启动
     */
    public static void startByUrl(Context context, String url, String title, int type) {

        Intent intent = buildIntent(context, url, title);
        intent.putExtra("shareTitle", title);
        intent.putExtra("type", type);

        // Starting an activity from a non-Activity context, such as a service or the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Sets this subclass as the target, replacing any class the built intent named.
        intent.setClass(context, DiscoverDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Discover URLs carry the item id in the "id" query parameter.
     */
    @Override
    protected String parsePid(String url) {

        String newsId = null;
        // A null or empty URL gives a null id.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            newsId = uri.getQueryParameter("id");
        }
        return newsId;
    }

    @Override
    protected void initShareButton() {
        // On success the fetched title replaces the share title; a failure leaves it unchanged.
        NewsApi.getNewsDetail(newsId, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object result) {
                handleDetail(call, (BaseBean) result);
            }

            public void handleDetail(Call<BaseBean<NewsDetailBean>> call, BaseBean<NewsDetailBean> result) {

                // If shareBean is still null when the response arrives, the title is not applied.
                if (shareBean != null)
                    shareBean.setTitle(result.data.getTitle());
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {

            }
        });
    }

}
