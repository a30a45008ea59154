/*
 * Declares the Retrofit endpoints that NewsApi calls. Every method takes one encoded data string:
 * the POST methods send it as a form field and the single GET method sends it as a query
 * parameter. Each method returns a Call typed to the BaseBean envelope of its response.
 */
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
import com.tl.commonlibrary.ui.beans.NewsAuctionBean;
import com.tl.commonlibrary.ui.beans.NewsBean;
import com.tl.commonlibrary.ui.beans.NewsDetailBean;
import com.tl.commonlibrary.ui.beans.NewsMenu;
import com.tl.commonlibrary.ui.beans.EnterpriseBean;

import java.util.ArrayList;
import java.util.List;

public interface NewsService {
    @FormUrlEncoded
    @POST("shop/discover/discoverList.do")
    Call<BaseBean<PageBean<ArrayList<DiscoverBean>>>> postDiscoverList(
            @Field("data") String data);

    @FormUrlEncoded
    @POST("shop/discover/searchDiscover.do")
    Call<BaseBean<PageBean<ArrayList<DiscoverBean>>>> postSearchDiscover(
            @Field("data") String data);

    /**
     * The only GET, so data is encoded into the URL query instead of a form body.
     */
    @GET("shop/discover/discoverDetail.do")
    Call<BaseBean<NewsDetailBean>> getDiscoverDetail(@Query("data") String data);

    @FormUrlEncoded
    @POST("shop/article/findList.do")
    Call<BaseBean<PageBean<ArrayList<NewsBean>>>> postNewsList(@Field("data") String data);

    @FormUrlEncoded
    @POST("shop/article/search.do")
    Call<BaseBean<PageBean<ArrayList<NewsBean>>>> postSearchArticles(@Field("data") String data);

    @FormUrlEncoded
    @POST("shop/article/findMenus.do")
    Call<BaseBean<List<NewsMenu>>> postArticleMenus(@Field("data") String data);

    /**
     * Returns the menus saved for one member, unlike findMenus, which lists menus by type.
     */
    @FormUrlEncoded
    @POST("shop/article/recommendMenus.do")
    Call<BaseBean<List<NewsMenu>>> postRecommendMenus(@Field("data") String data);

    @FormUrlEncoded
    @POST("shop/article/setRecommend.do")
    Call<BaseBean> postSetRecommend(@Field("data") String data);

    @FormUrlEncoded
    @POST("shop/article/auctionList.do")
    Call<BaseBean<PageBean<ArrayList<NewsAuctionBean>>>> postAuctionList(@Field("data") String data);

    /**
     * Typed with EnterpriseBean here, although NewsApi calls it through a raw Call.
     */
    @FormUrlEncoded
    @POST("shop/enterprise/findList.do")
    Call<BaseBean<PageBean<ArrayList<EnterpriseBean>>>> postEnterpriseList(@Field("data") String data);
}
