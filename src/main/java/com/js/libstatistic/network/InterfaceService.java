/*
 * Declares the Retrofit form POST that Net uses to upload a statistics log as one "data" field.
 */
package com.js.libstatistic.network;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.tl.commonlibrary.network.bean.base.BaseBean;

public interface InterfaceService {
	
	/**
	 * 上传日志
	 */
	@POST("shop/appLog/save.do")
	@FormUrlEncoded
	Call<BaseBean> uploadLog(@Field("data") String data);
	
}
