/*
 * Declares the Retrofit endpoints for shared shop features: category and area lookups, customer
 * service assignment, comments and replies with paging, feedback, and file upload. Each
 * form-encoded method sends a single field named data, holding a JSON string built by the caller.
 * It posts to a path relative to the Retrofit base URL and returns an unexecuted Call. The
 * response body is parsed into a BaseBean, with PageBean wrapping the paged lists.
 */
package com.tl.commonlibrary.ui.network;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.Call;

import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.ReplyBean;
import com.tl.commonlibrary.ui.beans.CommentBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.ui.beans.CategoryBean;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.beans.CustomerServiceBean;
import com.tl.commonlibrary.ui.beans.FileUploadBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Retrofit builds each request from these annotations, so changing a path or the data field name
 * changes what goes over the wire. In upload the file part has no name in its annotation because a
 * MultipartBody.Part carries its own name. The data and description parts are named in their
 * annotations instead.
 */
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


    /** 评论列表 {"type":..,"replyToId":..,"pageNum":..} */
    @FormUrlEncoded
    @POST("shop/comment/findList.do")
    Call<BaseBean<PageBean<ArrayList<CommentBean>>>> commentList(@Field("data") String postData);

    /** 发表评论 {"type":..,"replyToId":..,"content":..} */
    @FormUrlEncoded
    @POST("shop/comment/add.do")
    Call<BaseBean> comment(@Field("data") String postData);

    /** 回复评论 {"type":..,"commentId":..,"content":..,"memberId":..} */
    @FormUrlEncoded
    @POST("shop/comment/reply.do")
    Call<BaseBean> reply(@Field("data") String postData);

    /** 回复列表 {"type":..,"commentId":..,"pageNum":..} */
    @FormUrlEncoded
    @POST("shop/comment/replyList.do")
    Call<BaseBean<PageBean<ArrayList<ReplyBean>>>> replyList(@Field("data") String postData);

    /** 删除评论 {"memberId":..,"id":..} */
    @FormUrlEncoded
    @POST("shop/comment/delete.do")
    Call<BaseBean> commentDelete(@Field("data") String postData);

    /** 投诉建议 {"content":..} */
    @FormUrlEncoded
    @POST("shop/feedback/save.do")
    Call<BaseBean> advise(@Field("data") String postData);


    /**
     * 文件上传
     * @param json {"type":..,"businessId":..}
     */
    @Multipart
    @POST("shop/file/upload.do")
    Call<BaseBean<FileUploadBean>> upload(@Part("data") String json, @Part("description") RequestBody description, @Part MultipartBody.Part file);
}
