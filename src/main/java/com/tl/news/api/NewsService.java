package com.tl.news.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.Call;

import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.ui.beans.DiscoverBean;
import com.tl.commonlibrary.ui.beans.DiscoverSearchBean;
import com.tl.commonlibrary.ui.beans.NewsDetailBean;

import java.util.ArrayList;

/**
 * Every endpoint takes the whole request as one data string, built by getDataParam in NewsApi.
 */
public interface NewsService {
    @FormUrlEncoded
    @POST("shop/discover/discoverList.do")
    Call<BaseBean<PageBean<ArrayList<DiscoverBean>>>> postDiscoverList(
            @Field("data") String data);

    @FormUrlEncoded
    @POST("shop/discover/searchDiscover.do")
    Call<BaseBean<PageBean<ArrayList<DiscoverSearchBean>>>> postSearchDiscover(
            @Field("data") String data);

    @GET("shop/discover/discoverDetail.do")
    Call<BaseBean<NewsDetailBean>> getDiscoverDetail(@Query("data") String data);
}
