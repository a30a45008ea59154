/*
 * Retrofit interface for the contract trade server calls. Each form-encoded call sends its
 * parameters as a single field named "data", and every response is wrapped in BaseBean. The upload
 * call sends a multipart body instead, with parts for the data, a description and the file.
 * ContractRequest builds the parameter strings and enqueues these calls.
 */
package com.tl.contract.net;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.ui.beans.ContactDetailBean;
import com.tl.commonlibrary.ui.beans.ContractBean;
import com.tl.commonlibrary.ui.beans.FileUploadBean;
import com.tl.commonlibrary.ui.beans.InformationFeeBean;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface ContractApi {
    /**
     * 所有交易/我的交易
     */
    @POST("shop/ContractTransaction/findList.do")
    @FormUrlEncoded
    Call<BaseBean<PageBean<List<ContractBean>>>> getContractList(
            @Field("data") String params);

    /**
     * 新增合同交易
     */
    @POST("shop/ContractTransaction/insertInfo.do")
    @FormUrlEncoded
    Call<BaseBean> insertContract(
            @Field("data") String params);

    /**
     * 修改合同交易
     */
    @POST("shop/ContractTransaction/updateInfo.do")
    @FormUrlEncoded
    Call<BaseBean> updateContract(
            @Field("data") String params);

    /**
     * 合同交易单条查询
     */
    @POST("shop/ContractTransaction/findDetail.do")
    @FormUrlEncoded
    Call<BaseBean<ContactDetailBean>> getContractDetail(
            @Field("data") String params);

    /**
     * 查询信息费列表
     */
    @POST("shop/orderInformationFee/findList.do")
    @FormUrlEncoded
    Call<BaseBean<List<InformationFeeBean>>> getInformationFees(
            @Field("data") String params);

    /**
     * 上传文件
     */
    @POST("shop/file/upload.do")
    @Multipart
    Call<BaseBean<FileUploadBean>> uploadFile(
            @Part("data") String json, @Part("description") RequestBody beanName, @Part MultipartBody.Part file);
}
