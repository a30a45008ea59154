/*
 * Declares a Retrofit form-encoded POST to shop/version/httpType.do that sends one "data" field
 * and expects a BaseBean wrapping HttpType.
 */
package com.js.libstatistic.network;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.HttpType;

public interface HttpInterface {

	
	/**
	 * 上传日志
	 */
	@POST("shop/version/httpType.do")
	@FormUrlEncoded
	Call<BaseBean<HttpType>> uploadLog(@Field("data") String data);
	
}
