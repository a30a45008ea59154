/*
 * Opens a shop page in the sharing web activity. Once the shop details load, it enables sharing
 * with the page URL, the store name and the store image. The shop id is read from the "pid" query
 * parameter of the opened URL.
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
import com.tl.commonlibrary.ui.beans.ShopBean;
import com.tl.commonlibrary.ui.web.ShareWebActivity;
import com.tl.share.share.ShareBean;

public class ShopDetailActivity extends ShareWebActivity {

	/**
	 * 打开URL
	 */
	public static void start(Context context, String url) {
		Intent intent = newIntent(context, url, "");
		intent.setClass(context, ShopDetailActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getOriginUrl();
		// With no URL, no request is made, so sharing stays off.
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			String shopId = uri.getQueryParameter("pid");
			requestShopDetail(shopId);
		}
	}

	/**
	 * 请求店铺详情，在其中做分享
	 */
	public void requestShopDetail(String shopId) {
		Net.shopDetail(shopId, new RequestListener<BaseBean<ShopBean>>() {
			@Override
			public void onSuccess(Call<BaseBean<ShopBean>> request, BaseBean<ShopBean> response) {
				if (response.isSuccessful()) {
					ShopBean shopBean = response.data;
					if (null != shopBean) {
						// Sharing needs both the response data and its store entry; if either is
						// null, showShareBtn is never called.
						ShopBean.StoreBean detail = shopBean.getStore();
						if (null != detail) {
							ShopDetailActivity.this.shareBean = new ShareBean();
							ShopDetailActivity.this.shareBean.setUrl(getOriginUrl());
							ShopDetailActivity.this.shareBean.setTitle(detail.getName());
							ShopDetailActivity.this.shareBean.setImageurl(detail.getStoreImage());
							showShareBtn();
						}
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
