/*
 * Opens a news item page in the sharing web activity. Once the item's details load, it turns on
 * sharing with the page URL and the item title. The id comes from the "pid" query parameter of the
 * opened URL, so sharing only appears when that URL carries it and the request succeeds.
 */
package com.tl.cn2401.web.ui;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.NewsDetail;
import com.tl.commonlibrary.ui.web.ShareWebActivity;
import com.tl.share.share.ShareBean;

/**
 * 内容详情
 */
public class NewsDetailActivity extends ShareWebActivity {
	/**
	 * 打开URL
	 */
	public static void start(Context context, String url) {
		Intent intent = newIntent(context, url, "");
		intent.setClass(context, NewsDetailActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 打开指定id的内容详情
	 */
	public static void start(Context context, long id) {
		// The id is put into the Net.H5_NEWS_DETAIL URL pattern and opened through the URL
		// variant.
		start(context, String.format(Net.H5_NEWS_DETAIL, id));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getOriginUrl();
		// With no URL, no request is made and the share button is never shown.
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			String newsId = uri.getQueryParameter("pid");
			requestShopDetail(newsId);
		}
	}
	
	/**
	 * 请求内容详情，在其中设置分享
	 */
	public void requestShopDetail(String newsId) {
		Net.newsDetail(newsId, new RequestListener<BaseBean<NewsDetail>>() {
			@Override
			public void onSuccess(Call<BaseBean<NewsDetail>> request, BaseBean<NewsDetail> response) {
				if (response.isSuccessful()) {
					NewsDetail detail = response.data;
					// showShareBtn runs only after shareBean is built, so a failed or empty
					// response leaves sharing off.
					if (null != detail) {
						shareBean = new ShareBean();
						shareBean.setUrl(getOriginUrl());
						shareBean.setTitle(detail.getTitle());
						showShareBtn();
					}
				}
			}
			
			@Override
			public void onFailed(Call request, ErrorResponse error) {
			
			}
		});
	}
	
	@Override
	public void onShare() {
	}
}
