package com.tl.commonlibrary.ui.network;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.CategoryBean;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.beans.CustomerServiceBean;

import java.util.ArrayList;
import java.util.List;

public interface CommonInterfaceService {


    /**
     * 商品分类
     * @param postData {"grade"：1}分类对应的级别;{"parent"：1,}父分类id
     */
    @FormUrlEncoded
    @POST("shop/proCategory/findProductCategoryList.do")
    Call<BaseBean<ArrayList<CategoryBean>>> categoryList(@Field("data")String postData);


    /**
     * //获取地址列表
     * @param postData {"level":1,"parent":111110}
     */
    @FormUrlEncoded
    @POST("shop/area/findList.do")
    Call<BaseBean<List<CityBean>>> getAddressList(@Field("data")String postData);
    


    /**
     * 获取客服信息
     * @param postData  {"ofname":...}
     */
    @FormUrlEncoded
    @POST("shop/customService/allotCs.do")
    Call<BaseBean<CustomerServiceBean>> getCustomerServiceInfo(@Field("data")String postData);

}
