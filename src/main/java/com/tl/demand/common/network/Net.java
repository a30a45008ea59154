/*
 * Static helpers that send the supply, demand, collection, upload and membership requests, plus a
 * set of H5 page URL templates. Most request methods copy their arguments into a HashMap of string
 * parameters and pass it through getDataParam, which comes from BaseNet. A few instead pass a
 * whole bean to getDataParamBody, or an Object map to getDataParamObject. The result goes to the
 * matching method of the shared Retrofit proxy in service. Each built Call is enqueued
 * asynchronously with the caller's RequestListener wrapped in a RequestCallBack, and the Call is
 * returned so the caller can cancel it. goodsDemandList and goodsSupplyList pick a search or a
 * category request from flags on the request bean, and onDestroy swaps in a fresh proxy.
 */
package com.tl.demand.common.network;

import retrofit2.Call;

import android.text.TextUtils;

import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.network.BaseNet;
import com.tl.commonlibrary.network.NetConfig;
import com.tl.commonlibrary.network.NetManager;
import com.tl.commonlibrary.network.RequestCallBack;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.ui.beans.CollectionListBean;
import com.tl.commonlibrary.ui.beans.DemandDetailBean;
import com.tl.commonlibrary.ui.beans.FileUploadBean;
import com.tl.commonlibrary.ui.beans.GoodsDemandBean;
import com.tl.commonlibrary.ui.beans.GoodsRequestBean;
import com.tl.commonlibrary.ui.beans.GoodsSearchBean;
import com.tl.commonlibrary.ui.beans.SupplyBean;
import com.tl.commonlibrary.ui.beans.RecommendListBean;
import com.tl.commonlibrary.ui.beans.ReleaseBean;
import com.tl.commonlibrary.ui.beans.SupplyDemandBean;
import com.tl.demand.common.detail.bean.ContactInfoPayBean;
import com.tl.demand.common.detail.bean.MemberTypeBean;
import com.tl.demand.supply.bean.SupplyListRequestBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Net extends BaseNet {

    /**
     * Shared by every request method in this class. It is not final because onDestroy assigns a
     * newly created proxy to it.
     */
    private static DemandInterfaceService service = NetManager.get().create(DemandInterfaceService.class);

    // *****************************************  网页start   *****************************************
    public static final String H5_SUPPLY = NetConfig.API_URL_H5 + "supply.html";
    public static final String H5_DEMAND = NetConfig.API_URL_H5 + "demand.html";
    /**
     * These templates are filled with String.format, with the id as the first positional argument.
     * For example, String.format(H5_SPOT_DETAIL, "42") produces the H5 base URL followed by
     * product_detail.html?pid=42.
     */
    public static final String H5_SPOT_DETAIL = NetConfig.API_URL_H5 + "product_detail.html?pid=%1$s";

    public static final String H5_SUPPLY_DETAIL = NetConfig.API_URL_H5 + "supply_detail.html?pid=%1$s";
    public static final String H5_DEMAND_DETAIL = NetConfig.API_URL_H5 + "demand_detail.html?pid=%1$s";
    /**
     * Unlike the %1$s templates above, %1d is an integer conversion with width 1. String.format
     * therefore needs an int or long id here; passing a String throws
     * IllegalFormatConversionException.
     */
    public static final String H5_STORE_DETAIL = NetConfig.API_URL_H5 + "store.html?pid=%1d";
    // *****************************************   网页end   *****************************************


    // *****************************************   接口start   *****************************************

    public static Call supplySearchList(SupplyListRequestBean param, RequestListener<BaseBean<PageBean<ArrayList<SupplyBean>>>> callback) {
        HashMap<String, String> map = new HashMap<>();
        // Paging values come from the request bean. The name filter is added only when
        // hasContent() is true, and status is left out entirely when isStatusAll() is true, so no
        // status key is sent in that case.
        map.put("pageSize",String.valueOf(param.getPageSize()));
        map.put("pageNum",String.valueOf(param.getPageNum()));
        if (param.hasContent()) {
        map.put("name", param.getContent());
        }
        if (!param.isStatusAll()) {
            map.put("status", String.valueOf(param.getStatus()));
        }
        // Here updateTimeSort is a fixed "2". In the category list methods below, the value is
        // read from the request bean instead.
        map.put("updateTimeSort", "2");

        // The parameter map goes through BaseNet's getDataParam before reaching the service.
        // enqueue starts the request without blocking, and results reach the listener through
        // RequestCallBack. Most methods below repeat this pattern.
        Call<BaseBean<PageBean<ArrayList<SupplyBean>>>> call = service.supplySearchList(getDataParam(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call searchList(int pageIndex, RequestListener<BaseBean<PageBean<List<ReleaseBean>>>> callback) {
        // No pageSize is sent here, only the page number. isCompleted is always the text "false",
        // and string concatenation turns pageIndex into text, so 3 becomes "3".
        HashMap<String, String> map = new HashMap<>();
        map.put("updateTimeSort","2");
        map.put("pageNum",""+pageIndex);
        map.put("isCompleted","false");
        Call<BaseBean<PageBean<List<ReleaseBean>>>> call = service.searchList(getDataParam(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call searchBuyDetail(String purchaseId, RequestListener<BaseBean<ReleaseBean>> callback) {
    	HashMap<String, String> map = new HashMap<>();
    	map.put("purchaseId", purchaseId);
    	// The detail lookups here, in supplyDetail and in demandDetail send AppEnv.signatureHash
    	// as appCode next to the id.
    	map.put("appCode", AppEnv.signatureHash);
        Call<BaseBean<ReleaseBean>> call = service.searchBuyDetail(getDataParam(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call releaseBuy(ReleaseBean bean, RequestListener<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // Numeric fields become text through "" + value. negotiable is sent as "true" or "false".
        map.put("productCategoryId", "" + bean.getProductCategoryId());
        map.put("buyer", bean.getBuyer());
        map.put("phone", bean.getPhone());
        map.put("areaId", "" + bean.getAreaId());
        map.put("title", bean.getTitle());
        map.put("qtyDescript", bean.getQtyDescript());
        map.put("negotiable", "" + bean.isNegotiable());
        map.put("address", bean.getAddress());
        // priceDescript is added only for non-negotiable offers. buyUpdate, by contrast, always
        // sends it.
        if (!bean.isNegotiable()) {
            map.put("priceDescript", bean.getPriceDescript());
        }
        map.put("content", bean.getContent());
        map.put("resourceId", bean.getResourceId());
        map.put("unit", bean.getUnit());
        map.put("validPeriod", String.valueOf(bean.getValidPeriod()));
		map.put("isUse", String.valueOf(bean.getIsUse()));
		map.put("resourceId", bean.getResourceId());
        Call<BaseBean> call = service.releaseBuy(getDataParam(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call releaseDemandText(ReleaseBean bean, RequestListener<BaseBean> callback) {
        // The bean itself is handed to getDataParamBody instead of being copied field by field
        // into a map, so what is sent is decided there. The same approach is used by
        // editDemandText, releaseSupplyText and editSupplyText.
        Call<BaseBean> call = service.releaseDemandText(getDataParamBody(bean));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call buyUpdate(ReleaseBean bean, RequestListener<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // The field list matches releaseBuy, with two differences: purchaseId is added to identify
        // the record being updated, and priceDescript is sent whatever the value of negotiable.
        map.put("productCategoryId", "" + bean.getProductCategoryId());
        map.put("purchaseId", bean.getPurchaseId());
        map.put("buyer", bean.getBuyer());
        map.put("phone", bean.getPhone());
        map.put("areaId", "" + bean.getAreaId());
        map.put("title", bean.getTitle());
        map.put("qtyDescript", bean.getQtyDescript());
        map.put("negotiable", "" + bean.isNegotiable());
        map.put("address", bean.getAddress());
        map.put("priceDescript", bean.getPriceDescript());
        map.put("content", bean.getContent());
        map.put("resourceId", bean.getResourceId());
        map.put("unit", bean.getUnit());
        map.put("validPeriod", String.valueOf(bean.getValidPeriod()));
		map.put("isUse", String.valueOf(bean.getIsUse()));
		map.put("resourceId", bean.getResourceId());
        Call<BaseBean> call = service.buyUpdate(getDataParam(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call editDemandText(ReleaseBean bean, RequestListener<BaseBean> callback) {
        Call<BaseBean> call = service.editDemandText(getDataParamBody(bean));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call buyDelete(String purchaseIds, RequestListener<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // All ids travel as one string value under purchaseIds. Any joining of several ids is left
        // to the caller.
        map.put("purchaseIds", purchaseIds);

        Call<BaseBean> call = service.buyDelete(getDataParam(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call upload(File aFile, int type, String businessId, RequestListener<BaseBean<FileUploadBean>> callback) {
    	// When the file is null or has an empty name, no request is built or enqueued. The method
    	// returns null and the listener is never called, so callers must check for null.
    	if (aFile == null || TextUtils.isEmpty(aFile.getName())) {
    		return null;
    	}
    	
        // The business parameters travel as a separate argument, ahead of the two multipart parts
        // built below.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("businessId", businessId);

        // The file body is read from disk when the request is written. It is sent as form field
        // "aFile" under the file's own name.
        RequestBody aRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), aFile);
        MultipartBody.Part aPart = MultipartBody.Part.createFormData("aFile", aFile.getName(), aRequestBody);
        // The third argument is a text body that always contains "fileUpload". It is labelled
        // multipart/form-data, like the file part.
        RequestBody aParRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), "fileUpload");

    	Call<BaseBean<FileUploadBean>> call = service.upload(getDataParam(map), aParRequestBody, aPart);
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call deleteImg(String resourceId, long businessId, int type, RequestListener<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("resourceId", resourceId);
        // businessId arrives here as a long and is converted with String.valueOf, unlike upload,
        // where it is already a String.
        map.put("businessId", String.valueOf(businessId));
        map.put("type", String.valueOf(type));

        Call<BaseBean> call = service.deleteImg(getDataParam(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call supplyDetail(String productId, RequestListener<BaseBean<SupplyBean>> callback) {
    	HashMap<String, String> map = new HashMap<>();
    	map.put("productId", productId);
    	// needSaveBroserLog is always "1" here and in demandDetail. The list queries do not send
    	// it.
    	map.put("needSaveBroserLog","1");
    	map.put("appCode", AppEnv.signatureHash);
        Call<BaseBean<SupplyBean>> call = service.supplyDetail(getDataParam(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call releaseSupply(SupplyBean bean, RequestListener<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("status", "" + bean.getStatus());
        // The category is sent only when its id is greater than 0, so an id of 0 or below leaves
        // the key out entirely. The same check appears in supplyUpdate.
        if(bean.getProductCategoryId() > 0){
            map.put("productCategoryId", "" + bean.getProductCategoryId());
        }
        map.put("name", bean.getName());
        map.put("negotiable", "" + bean.isNegotiable());
        // price is always sent here, even for negotiable offers. supplyUpdate sends it only when
        // isNegotiable() is false.
        map.put("price", "" + bean.getPrice());
        map.put("stock", "" + bean.getStock());
        map.put("introduction", bean.getIntroduction());
        map.put("resourceId", bean.getResourceId());
        // String.valueOf(Object) turns a null into the text "null". Fields passed as is, such as
        // name, introduction and shopName, keep a null value instead.
        map.put("supplyPhone", String.valueOf(bean.getSupplyPhone()));
        map.put("storageMethod", String.valueOf(bean.getStorageMethod()));
        map.put("validPeriod", String.valueOf(bean.getValidPeriod()));
        map.put("supplyArea", String.valueOf(bean.getSupplyArea()));
        map.put("unit", String.valueOf(bean.getUnit()));
        map.put("shopName", bean.getShopName());

        Call<BaseBean> call = service.releaseSupply(getDataParam(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call releaseSupplyText(SupplyBean bean, RequestListener<BaseBean> callback) {
        Call<BaseBean> call = service.releaseSupplyText(getDataParamBody(bean));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call supplyUpdate(SupplyBean bean, RequestListener<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // productId identifies the existing record to update. The other keys mirror releaseSupply.
        map.put("productId", String.valueOf(bean.getProductId()));
        map.put("status", String.valueOf(bean.getStatus()));
        if(bean.getProductCategoryId() > 0){
            map.put("productCategoryId", String.valueOf(bean.getProductCategoryId()));
        }
        map.put("name", bean.getName());
        map.put("negotiable", String.valueOf(bean.isNegotiable()));
        if(!bean.isNegotiable()){
            map.put("price", String.valueOf(bean.getPrice()));
        }
        map.put("stock", String.valueOf(bean.getStock()));
        // Unlike releaseSupply, introduction and resourceId go through String.valueOf here, so a
        // null arrives as "null" rather than as null.
        map.put("introduction", String.valueOf(bean.getIntroduction()));
        map.put("resourceId", String.valueOf(bean.getResourceId()));
        map.put("supplyPhone", String.valueOf(bean.getSupplyPhone()));
        map.put("storageMethod", String.valueOf(bean.getStorageMethod()));
        map.put("validPeriod", String.valueOf(bean.getValidPeriod()));
        map.put("supplyArea", String.valueOf(bean.getSupplyArea()));
        map.put("unit", String.valueOf(bean.getUnit()));
        map.put("shopName", bean.getShopName());

        Call<BaseBean> call = service.supplyUpdate(getDataParam(map));
        // This is the only method that configures its RequestCallBack with foreground(false);
        // every other request uses the default.
        call.enqueue(new RequestCallBack<>(callback).foreground(false));
        return call;
    }

    public static Call editSupplyText(SupplyBean bean, RequestListener<BaseBean> callback) {
        Call<BaseBean> call = service.editSupplyText(getDataParamBody(bean));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call demandDetail(String purchaseId, RequestListener<BaseBean<DemandDetailBean>> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("purchaseId", purchaseId);
        map.put("needSaveBroserLog","1");
        map.put("appCode", AppEnv.signatureHash);
        Call<BaseBean<DemandDetailBean>> call = service.demandDetail(getDataParam(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }


    public static Call supplyDelete(String ids, RequestListener<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // The key is "ids", whereas buyDelete uses "purchaseIds". Several ids still travel as one
        // string.
        map.put("ids", ids);

        Call<BaseBean> call = service.supplyDelete(getDataParam(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call collectionList(int tabIndex, int pageIndex, RequestListener<BaseBean<PageBean<ArrayList<CollectionListBean>>>> callback) {
        HashMap<String, String> map = new HashMap<>();
        // The page size is fixed at 10, so the tab index and page number are the only
        // caller-controlled values. For example, page 2 asks for the second set of 10 items.
        map.put("tabIndex",String.valueOf(tabIndex));
        map.put("pageSize",String.valueOf(10));
        map.put("pageNum",String.valueOf(pageIndex));
        Call<BaseBean<PageBean<ArrayList<CollectionListBean>>>> call = service.CollectionList(getDataParam(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }
    public static Call addCollection(String productId, int type, RequestListener<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // The productId and type pair is sent as given. collectionDelete sends the same type key
        // with productIds as one string.
        map.put("productId", productId);
        map.put("type",String.valueOf(type));

        Call<BaseBean> call = service.addCollection(getDataParam(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call collectionDelete(String productIds, int type, RequestListener<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("productIds", productIds);
        map.put("type",String.valueOf(type));

        Call<BaseBean> call = service.collectionDelete(getDataParam(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call operatorUser(RequestListener<BaseBean> callback) {
        // The no-argument getDataParam() is used here and in getMemberInfoCostAmount and search,
        // because these requests carry no parameters of their own.
        Call<BaseBean> call = service.operatorUser(getDataParam());
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call getMemberInfoCostType(String productId, RequestListener<BaseBean<MemberTypeBean>> callback) {
        HashMap<String, String> map = new HashMap<>();
        // Only the product id is sent, and the reply is parsed as a MemberTypeBean.
        map.put("productId", productId);
        Call<BaseBean<MemberTypeBean>> call = service.getMemberInfoCostType(getDataParam(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call getMemberInfoCostAmount( RequestListener<BaseBean<List<ContactInfoPayBean>>> callback) {
        Call<BaseBean<List<ContactInfoPayBean>>> call = service.getMemberInfoCostAmount(getDataParam());
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call search(RequestListener<BaseBean<List<GoodsSearchBean>>> callback) {
        Call<BaseBean<List<GoodsSearchBean>>> call = service.search(getDataParam());
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call goodsDemandList(GoodsRequestBean request, RequestListener<BaseBean<PageBean<List<GoodsDemandBean>>>> callback) {
        // The search flag is checked first, so a request flagged both as search and as category
        // goes to the search endpoint. If none of the three flags is set, the method returns null
        // without sending anything, and the listener is never called.
        if (request.isFromSearch()) {
            return goodsDemandListForSearch(request, callback);
        } else if (request.isFromCategory() || request.isFromModule()) {
            return goodsDemandListForCategory(request, callback);
        } else {
            return null;
        }
    }

    public static Call goodsDemandListForSearch(GoodsRequestBean param, RequestListener<BaseBean<PageBean<List<GoodsDemandBean>>>> callback) {
        HashMap<String, String> map = new HashMap<>();
        // The search variant sends only paging, searchType and searchContent. Category, sort,
        // area, member and status filters are not applied on this path.
        map.put("pageNum", String.valueOf(param.getPageNum()));
        map.put("pageSize", String.valueOf(param.getPageSize()));
        map.put("searchType",String.valueOf(param.getSearchType()));
        map.put("searchContent",param.getContent());
        Call<BaseBean<PageBean<List<GoodsDemandBean>>>> call = service.goodsDemandListForSearch(getDataParam(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call goodsDemandListForCategory(GoodsRequestBean param, RequestListener<BaseBean<PageBean<List<GoodsDemandBean>>>> callback) {
        // The option must be non-null, because getSortType() is called on it unconditionally.
        GoodsRequestBean.Option option = param.getOption();
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(param.getPageNum()));
        map.put("pageSize", String.valueOf(param.getPageSize()));
        if (!TextUtils.isEmpty(param.getProductCategoryIds())) {
            map.put("productCategoryIds", param.getProductCategoryIds());
        }
        // sort type 2: by update time, 3: by price
        if (option.getSortType() == 2) {
            map.put("updateTimeSort", String.valueOf(param.getUpdateTimeSort()));
        } else if (option.getSortType() == 3) {
            map.put("priceSort", String.valueOf(param.getPriceSort()));
        }
        if (!TextUtils.isEmpty(param.getAreaId())) {
            map.put("areaId", param.getAreaId());
        }
        // A memberId of 0 or below still sends the key, with an empty string as its value. For
        // example, memberId 0 gives memberId="", while 15 gives memberId="15".
        if (param.getMemberId() <= 0) {
            map.put("memberId", "");
        } else {
            map.put("memberId", String.valueOf(param.getMemberId()));
        }
        // status is always sent, unlike in supplySearchList, where it can be left out.
        map.put("status", String.valueOf(param.getStatus()));
        Call<BaseBean<PageBean<List<GoodsDemandBean>>>> call = service.goodsDemandList(getDataParam(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call goodsSupplyList(GoodsRequestBean param, RequestListener<BaseBean<PageBean<List<SupplyBean>>>> callback) {
        // The same dispatch as goodsDemandList: search wins over category or module, and it
        // returns null with no request when no flag is set.
        if (param.isFromSearch()) {
            return goodsSupplyListForSearch(param, callback);
        } else if (param.isFromCategory() || param.isFromModule()) {
            return goodsSupplyListForCategory(param, callback);
        } else {
            return null;
        }
    }

    public static Call goodsSupplyListForCategory(GoodsRequestBean param, RequestListener<BaseBean<PageBean<List<SupplyBean>>>> callback) {
        GoodsRequestBean.Option option = param.getOption();
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(param.getPageNum()));
        map.put("pageSize", String.valueOf(param.getPageSize()));
        // This is the only difference from goodsDemandListForCategory: the content text is sent as
        // a name filter when it is non-empty.
        if (!TextUtils.isEmpty(param.getContent())) {
            map.put("name", param.getContent());
        }
        if (!TextUtils.isEmpty(param.getProductCategoryIds())) {
            map.put("productCategoryIds", param.getProductCategoryIds());
        }
        // sort type 2: by update time, 3: by price
        if (option.getSortType() == 2) {
            map.put("updateTimeSort", String.valueOf(param.getUpdateTimeSort()));
        } else if (option.getSortType() == 3) {
            map.put("priceSort", String.valueOf(param.getPriceSort()));
        }
        if (!TextUtils.isEmpty(param.getAreaId())) {
            map.put("areaId", param.getAreaId());
        }
        // This follows the same rule as the demand list, where a memberId of 0 or below sends an
        // empty memberId value.
        if (param.getMemberId() <= 0) {
            map.put("memberId", "");
        } else {
            map.put("memberId", String.valueOf(param.getMemberId()));
        }
        map.put("status", String.valueOf(param.getStatus()));
        Call<BaseBean<PageBean<List<SupplyBean>>>> call = service.goodsSupplyList(getDataParam(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call goodsSupplyListForSearch(GoodsRequestBean param, RequestListener<BaseBean<PageBean<List<SupplyBean>>>> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(param.getPageNum()));
        map.put("pageSize", String.valueOf(param.getPageSize()));
        // These are the same four keys as goodsDemandListForSearch, sent to the supply search
        // endpoint.
        map.put("searchType",String.valueOf(param.getSearchType()));
        map.put("searchContent",param.getContent());
        Call<BaseBean<PageBean<List<SupplyBean>>>> call = service.goodsSupplyListForSearch(getDataParam(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }

    public static Call goodsSupplyDemandList(GoodsRequestBean param, boolean searchAll, RequestListener<BaseBean<PageBean<List<SupplyDemandBean>>>> callback) {
        // The map is typed HashMap<String, Object>, so it goes through getDataParamObject rather
        // than getDataParam. No pageSize is sent.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", String.valueOf(param.getPageNum()));
        map.put("searchStr",param.getContent());
        // queryDays is set to "all" only when searchAll is true. Otherwise the key is absent.
        if (searchAll) {
            map.put("queryDays","all");
        }
        Call<BaseBean<PageBean<List<SupplyDemandBean>>>> call = service.goodsSupplyDemandListForSearch(getDataParamObject(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }
    //推荐列表
    public static Call RecommendList(int tabIndex,RequestListener<BaseBean<ArrayList<RecommendListBean>>> callback) {
        // tabIndex is the only parameter sent. The reply is a plain ArrayList rather than a
        // PageBean, so this request does no paging.
        HashMap<String, String> map = new HashMap<>();
        map.put("tabIndex", String.valueOf(tabIndex));
        Call<BaseBean<ArrayList<RecommendListBean>>> call = service.RecommendList(getDataParam(map));
        call.enqueue(new RequestCallBack<>(callback));
        return call;
    }
    /**
     * Every request method dereferences service, so it is recreated here rather than cleared.
     */
    public static void onDestroy() {
        service = NetManager.get().create(DemandInterfaceService.class);
    }

}
