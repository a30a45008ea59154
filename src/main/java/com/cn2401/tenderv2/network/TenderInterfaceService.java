package com.cn2401.tenderv2.network;

import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.ui.beans.GoodsTenderBean;
import com.tl.commonlibrary.ui.beans.RecommendTender;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The main server's endpoints for tender goods.
 */
public interface TenderInterfaceService {

    //获取推荐标的
    @FormUrlEncoded
    @POST("shop/recommand/findRecommandGoods.do")
    Call<BaseBean<ArrayList<RecommendTender>>> recommendList(@Field("data") String json);

    //标的搜索
    @FormUrlEncoded
    @POST("shop/home/search.do")
    Call<BaseBean<PageBean<List<GoodsTenderBean>>>> tenderGoodsList(@Field("data") String json);
}
