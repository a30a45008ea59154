/*
 * Declares, as a Retrofit interface, the server calls for supply and demand listings, their
 * release, edit and removal, file upload and deletion, member pricing, home search, discovery and
 * collections. Each method only builds a Call; the caller runs it with execute or enqueue and
 * reads the typed BaseBean it yields. Every method except upload posts a form-encoded body whose
 * single field carries the whole request as one string, so building that string is the caller's
 * job. Paged listings are wrapped as BaseBean of PageBean, search and recommendation results as a
 * plain list inside BaseBean, and write actions as a raw BaseBean with no typed payload.
 */
package com.tl.demand.common.network;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.ui.beans.CollectionListBean;
import com.tl.commonlibrary.ui.beans.DemandDetailBean;
import com.tl.commonlibrary.ui.beans.FileUploadBean;
import com.tl.commonlibrary.ui.beans.GoodsDemandBean;
import com.tl.commonlibrary.ui.beans.GoodsSearchBean;
import com.tl.commonlibrary.ui.beans.SupplyBean;
import com.tl.commonlibrary.ui.beans.RecommendListBean;
import com.tl.commonlibrary.ui.beans.ReleaseBean;
import com.tl.commonlibrary.ui.beans.SupplyDemandBean;
import com.tl.demand.common.detail.bean.ContactInfoPayBean;
import com.tl.demand.common.detail.bean.MemberTypeBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Several paths are declared more than once with different result types, because Retrofit fixes
 * the parsed type per method. shop/supply/searchList.do yields pages of either a List or an
 * ArrayList of SupplyBean. shop/buy/searchList.do yields pages of ReleaseBean or GoodsDemandBean.
 * shop/buy/searchBuyDetail.do yields a ReleaseBean or a DemandDetailBean. shop/home/search.do
 * yields a plain GoodsSearchBean list, or pages of SupplyBean or GoodsDemandBean. Pick the method
 * whose type has the fields you need; the request sent is the same. Paths carry no leading slash,
 * so Retrofit resolves them under the base URL's path instead of replacing it.
 */
public interface DemandInterfaceService {
    String DATA = "data";
//------------------------供应---------------------------------------------------


    //发布供应
    @FormUrlEncoded
    @POST("shop/supply/releaseSupply.do")
    Call<BaseBean> releaseSupply(@Field(DATA) String body);

    //发布供应介绍
    @FormUrlEncoded
    @POST("shop/supply/releaseWritingSupply.do")
    Call<BaseBean> releaseSupplyText(@Field(DATA) String body);

    //查询供应信息列表
    @FormUrlEncoded
    @POST("shop/supply/searchList.do")
    Call<BaseBean<PageBean<List<SupplyBean>>>> goodsSupplyList(@Field(DATA) String body);

    //查询供应信息列表
    @FormUrlEncoded
    @POST("shop/supply/searchList.do")
    Call<BaseBean<PageBean<ArrayList<SupplyBean>>>> supplySearchList(@Field(DATA) String body);

    //下架供应
    @FormUrlEncoded
    @POST("shop/supply/delete.do")
    Call<BaseBean> supplyDelete(@Field(DATA) String body);

    //更新供应
    @FormUrlEncoded
    @POST("shop/supply/update.do")
    Call<BaseBean> supplyUpdate(@Field(DATA) String body);

    //更新供应介绍描述 shop/supply/updateWritingSupply.do
    @FormUrlEncoded
    @POST("shop/supply/updateWritingSupply.do")
    Call<BaseBean> editSupplyText(@Field(DATA) String body);
//-----------------------供应---------------------------------------------------

//-----------------------采购----------------------------------------------------

    //查询需求信息列表
    @FormUrlEncoded
    @POST("shop/buy/searchList.do")
    Call<BaseBean<PageBean<List<ReleaseBean>>>> searchList(@Field(DATA) String body);

    //查询需求信息列表
    @FormUrlEncoded
    @POST("shop/buy/searchList.do")
    Call<BaseBean<PageBean<List<GoodsDemandBean>>>> goodsDemandList(@Field(DATA) String body);

    //发布需求
    @FormUrlEncoded
    @POST("shop/buy/releaseBuy.do")
    Call<BaseBean> releaseBuy(@Field(DATA) String body);

    // 下架需求
    @FormUrlEncoded
    @POST("shop/buy/delete.do")
    Call<BaseBean> buyDelete(@Field(DATA) String body);

    // 更新需求
    @FormUrlEncoded
    @POST("shop/buy/update.do")
    Call<BaseBean> buyUpdate(@Field(DATA) String body);

    //更新需求介绍描述 shop/buy/updateWritingBuy.do
    @FormUrlEncoded
    @POST("shop/buy/updateWritingBuy.do")
    Call<BaseBean> editDemandText(@Field(DATA) String body);

    //查询需求详情 shop/buy/searchBuyDetail.do
    @FormUrlEncoded
    @POST("shop/buy/searchBuyDetail.do")
    Call<BaseBean<ReleaseBean>> searchBuyDetail(@Field(DATA) String body);

    // 查询需求详情
    @FormUrlEncoded
    @POST("shop/buy/searchBuyDetail.do")
    Call<BaseBean<DemandDetailBean>> demandDetail(@Field(DATA) String body);

    // 发布需求介绍 shop/buy/releaseWritingBuy.do
    @FormUrlEncoded
    @POST("shop/buy/releaseWritingBuy.do")
    Call<BaseBean> releaseDemandText(@Field(DATA) String body);

    // 查询供应详情： shop/supply/searchSupplyDetail.do
    @FormUrlEncoded
    @POST("shop/supply/searchSupplyDetail.do")
    Call<BaseBean<SupplyBean>> supplyDetail(@Field(DATA) String body);

//-------------------------采购---------------------------------------------------

//--------------------------文件---------------------------------------------------

    //文件上传  shop/file/upload.do
    @Multipart
    @POST("shop/file/upload.do")
    Call<BaseBean<FileUploadBean>> upload(
            @Part("data") String data,
            @Part("description") RequestBody description,
            @Part MultipartBody.Part file);

    //文件删除 shop/file/deleteImg.do
    @FormUrlEncoded
    @POST("shop/file/deleteImg.do")
    Call<BaseBean> deleteImg(@Field(DATA) String body);
//-------------------------文件---------------------------------------------------

//-------------------------设置---------------------------------------------------

    //用户操作 shop/member/operatorUser.do
    @FormUrlEncoded
    @POST("shop/member/operatorUser.do")
    Call<BaseBean> operatorUser(@Field(DATA) String body);

    //获取会员信息付费类型 shop/member/getMemberInfoCostType.do
    @FormUrlEncoded
    @POST("shop/member/getMemberInfoCostType.do")
    Call<BaseBean<MemberTypeBean>> getMemberInfoCostType(@Field(DATA) String body);

    //会员权益价格获取 shop/member/getMemberInfoCostAmount.do
    @FormUrlEncoded
    @POST("shop/member/getMemberInfoCostAmount.do")
    Call<BaseBean<List<ContactInfoPayBean>>> getMemberInfoCostAmount(@Field(DATA) String body);

//-------------------------首页---------------------------------------------------

    //搜索 shop/home/search.do
    @FormUrlEncoded
    @POST("shop/home/search.do")
    Call<BaseBean<List<GoodsSearchBean>>> search(@Field(DATA) String body);

    //查询供货信息列表 shop/home/search.do
    @FormUrlEncoded
    @POST("shop/home/search.do")
    Call<BaseBean<PageBean<List<SupplyBean>>>> goodsSupplyListForSearch(@Field(DATA) String body);

    //查询需求信息列表 shop/home/search.do
    @FormUrlEncoded
    @POST("shop/home/search.do")
    Call<BaseBean<PageBean<List<GoodsDemandBean>>>> goodsDemandListForSearch(@Field(DATA) String body);

    // 查询供给需求信息列表 shop/discover/findSupplyBuyList.do
    @FormUrlEncoded
    @POST("shop/discover/findSupplyBuyList.do")
    Call<BaseBean<PageBean<List<SupplyDemandBean>>>> goodsSupplyDemandListForSearch(@Field(DATA) String body);

    //----------------------收藏--------------------------------------收藏----------
    // 获取收藏列表接口 shop/collection/findList.do
    @FormUrlEncoded
    @POST("shop/collection/findList.do")
    Call<BaseBean<PageBean<ArrayList<CollectionListBean>>>> CollectionList(@Field(DATA) String data);

    //添加收藏接口 shop/collection/add.do
    @FormUrlEncoded
    @POST("shop/collection/add.do")
    Call<BaseBean> addCollection(@Field(DATA) String data);

    //删除收藏接口 shop/collection/del.do
    @FormUrlEncoded
    @POST("shop/collection/del.do")
    Call<BaseBean> collectionDelete(@Field(DATA) String data);

    //推荐商品 shop/recommand/findRecommandProduct.do
    @FormUrlEncoded
    @POST("shop/recommand/findRecommandProduct.do")
    Call<BaseBean<ArrayList<RecommendListBean>>> RecommendList(@Field(DATA) String data);

}
