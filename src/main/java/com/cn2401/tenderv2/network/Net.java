package com.cn2401.tenderv2.network;

import android.text.TextUtils;

import com.tl.commonlibrary.network.BaseNet;
import com.tl.commonlibrary.network.NetConfig;
import com.tl.commonlibrary.network.NetManager;
import com.tl.commonlibrary.network.RequestCallBack;
import com.tl.commonlibrary.network.RequestListener;

import java.util.HashMap;

import retrofit2.Call;

/**
 * Requests of the tender v2 lists, on the main server.
 */
public class Net extends BaseNet {
    /**
     * The searchType of home/search.do that searches tender goods.
     */
    public static final String SEARCH_TYPE_TENDER = "4";
    public static final TenderInterfaceService service = NetManager.get().create(TenderInterfaceService.class);

    /**
     * 热门标的
     */
    public static Call RecommendList(RequestListener listener) {
        Call call = service.recommendList(getDataParam());
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 标的列表: one page of tender goods matching the text and the categories (comma-separated
     * ids); empty ones are not sent.
     */
    public static Call tenderGoodsList(String searchContent, String categoryIds, int page, RequestListener listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("searchType", SEARCH_TYPE_TENDER);
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", String.valueOf(NetConfig.PAGE_SIZE));
        if (!TextUtils.isEmpty(searchContent)) map.put("searchContent", searchContent);
        if (!TextUtils.isEmpty(categoryIds)) map.put("categoryIds", categoryIds);
        Call call = service.tenderGoodsList(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }
}
