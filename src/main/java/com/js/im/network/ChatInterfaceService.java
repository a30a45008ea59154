/*
 * Declares the Retrofit endpoints used by the chat module. Each method POSTs a form-encoded body
 * whose only field is "data". The server answer is parsed into a BaseBean that wraps the typed
 * payload, or into a plain BaseBean when no payload is read.
 */
package com.js.im.network;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.ChatMessage;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.beans.CustomerServiceNoticeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Retrofit builds the implementation from these annotations, so each path is relative to the base
 * URL of the client that creates the service.
 */
public interface ChatInterfaceService {
    /**
     * Unlike the other paths, this one has no .do suffix.
     */
    @POST("shop/customService/getWorkTime")
    @FormUrlEncoded
    Call<BaseBean<CustomerServiceNoticeBean>> getCustomerServiceNotice(@Field("data") String data);

    /**
     * The chat history arrives as an ArrayList of ChatMessage inside the wrapper.
     */
    @POST("shop/customService/recordList.do")
    @FormUrlEncoded
    Call<BaseBean<ArrayList<ChatMessage>>> getChatHistory(@Field("data") String data);


    /**
     * 极光注册
     */
    @POST("shop/publicBase/addJiguangRegistrationId.do")
    @FormUrlEncoded
    Call<BaseBean> registerJPushToServer(@Field("data") String data);

    /**
     * 极光取消注册
     */
    @POST("shop/publicBase/delJiguangRegistrationId.do")
    @FormUrlEncoded
    Call<BaseBean> unRegisterJPushToServer(@Field("data") String data);

    /**
     * 获取地址列表
     */
    @POST("shop/area/findList.do")
    @FormUrlEncoded
    Call<BaseBean<List<CityBean>>> getAddressList(@Field("data") String data);

}
