package com.tl.news.api;

import retrofit2.Call;

import com.tl.commonlibrary.network.BaseNet;
import com.tl.commonlibrary.network.NetConfig;
import com.tl.commonlibrary.network.NetManager;
import com.tl.commonlibrary.network.RequestCallBack;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.ui.beans.DiscoverBean;
import com.tl.commonlibrary.ui.beans.DiscoverSearchBean;
import com.tl.commonlibrary.ui.beans.NewsDetailBean;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsApi extends BaseNet {
    /**
     * Created once when the class loads and shared by all calls.
     */
    public static NewsService service = NetManager.get().create(NewsService.class);

    /**
     * %1d needs an integer argument: id 42 gives "...particulars.html?id=42". A String argument
     * throws IllegalFormatConversionException.
     */
    public static final String detailUrl = NetConfig.API_URL_H5 + "particulars.html?id=%1d";

    /**
     * page is sent as text under pageNum, so 2 becomes "2". The map goes through getDataParam into
     * the single data value.
     */
    public static Call getDiscoverList(int page,
                                                              RequestListener<BaseBean<PageBean<ArrayList<DiscoverBean>>>> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        Call<BaseBean<PageBean<ArrayList<DiscoverBean>>>> request = service.postDiscoverList(getDataParam(map));
        request.enqueue(new RequestCallBack<>(listener));
        return request;
    }

    public static Call searchDiscover(String key, int page,
                                                              RequestListener<BaseBean<PageBean<ArrayList<DiscoverSearchBean>>>> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        // A null key is stored as is.
        map.put("searchStr", key);
        Call<BaseBean<PageBean<ArrayList<DiscoverSearchBean>>>> request = service.postSearchDiscover(getDataParam
                (map));
        request.enqueue(new RequestCallBack<>(listener));
        return request;
    }

    /**
     * Unlike detailUrl, the id here is sent as text.
     */
    public static Call getNewsDetail(String newsId,
                                                                     RequestListener<BaseBean<NewsDetailBean>> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", newsId);
        Call<BaseBean<NewsDetailBean>> request = service.getDiscoverDetail(getDataParam(map));
        request.enqueue(new RequestCallBack<BaseBean<NewsDetailBean>>(listener).foreground(false));
        return request;
    }
}
