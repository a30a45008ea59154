/*
 * Declares a Retrofit endpoint that posts one form field named data. A Retrofit instance must
 * build the implementation, and callers then execute or enqueue the returned Call.
 */
package com.tl.cn2401.common.network;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.HttpType;

public interface HttpInterface {
    /**
     * FormUrlEncoded is required for the Field parameter to be sent as a form body.
     */
    @FormUrlEncoded
    @POST("shop/version/httpType.do")
    Call<BaseBean<HttpType>> httpCheck(@Field("data") String data);
}
