/*
 * Wraps the news, discover, auction and enterprise endpoints. Each method builds a string map of
 * its arguments and passes it through BaseNet's getDataParam to get the single data value the
 * service takes. It then enqueues the Retrofit call with a RequestCallBack around the caller's
 * listener and returns the Call so the caller can keep or cancel it. Paged methods send the page
 * as pageNum.
 */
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
import com.tl.commonlibrary.ui.beans.NewsAuctionBean;
import com.tl.commonlibrary.ui.beans.NewsBean;
import com.tl.commonlibrary.ui.beans.NewsDetailBean;
import com.tl.commonlibrary.ui.beans.NewsMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsApi extends BaseNet {
    /**
     * Created once when the class loads and shared by every method here.
     */
    public static NewsService service = NetManager.get().create(NewsService.class);

    /**
     * Filled with String.format: for example, format(detailUrl, 42L) gives
     * "...particulars.html?id=42", because width 1 never pads.
     */
    public static final String detailUrl = NetConfig.API_URL_H5 + "particulars.html?id=%1d";

    /**
     * 付费拍卖资讯详情页，参数为文章id
     */
    public static final String auctionUrl = NetConfig.API_URL_H5 + "auction_information.html?id=%1d";
    /**
     * The same string as auctionUrl, under a second name.
     */
    public static final String AUCTION_URL = auctionUrl;

    /**
     * 为您推荐的资讯页
     */
    public static final String RECOMMENDED_URL = NetConfig.API_URL_H5 + "information_recommend.html";

    /**
     * 企业详情页，参数为企业id
     */
    public static final String enterpriseUrl = NetConfig.API_URL_H5 + "enterprise_detail.html?id=%1d";

    public static Call getDiscoverList(int page,
                                                              RequestListener<BaseBean<PageBean<ArrayList<DiscoverBean>>>> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        // The map becomes one data string, which the service sends as a form field.
        Call<BaseBean<PageBean<ArrayList<DiscoverBean>>>> request = service.postDiscoverList(getDataParam(map));
        request.enqueue(new RequestCallBack<>(listener));
        return request;
    }

    public static Call searchDiscover(String key, int page,
                                                              RequestListener<BaseBean<PageBean<ArrayList<DiscoverBean>>>> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        map.put("searchStr", key);
        Call<BaseBean<PageBean<ArrayList<DiscoverBean>>>> request = service.postSearchDiscover(getDataParam
                (map));
        request.enqueue(new RequestCallBack<>(listener));
        return request;
    }

    public static Call getNewsDetail(String newsId,
                                                                     RequestListener<BaseBean<NewsDetailBean>> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", newsId);
        // Despite its name, this uses the discover detail endpoint, which is the one GET method,
        // so the data string goes in the URL query.
        Call<BaseBean<NewsDetailBean>> request = service.getDiscoverDetail(getDataParam(map));
        // Detail and menu requests set foreground(false) on their callbacks; the other requests
        // here keep RequestCallBack's default.
        request.enqueue(new RequestCallBack<BaseBean<NewsDetailBean>>(listener).foreground(false));
        return request;
    }

    /**
     * 资讯列表：type 栏目类型，menuId 分类（-1 为全部），content 搜索词
     */
    public static Call getNewsList(int type, long menuId, String content, int page,
                                   RequestListener<BaseBean<PageBean<ArrayList<NewsBean>>>> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        // A menuId of zero or below adds no categoryId; for example, -1 ("all") sends only type,
        // searchStr and pageNum.
        if (menuId > 0) {
            map.put("categoryId", String.valueOf(menuId));
        }
        // Put even when content is null; the map entry is left for getDataParam to handle.
        map.put("searchStr", content);
        map.put("pageNum", String.valueOf(page));
        Call<BaseBean<PageBean<ArrayList<NewsBean>>>> request = service.postNewsList(getDataParam(map));
        request.enqueue(new RequestCallBack<>(listener));
        return request;
    }

    public static Call searchArticles(String keyword, int page,
                                      RequestListener<BaseBean<PageBean<ArrayList<NewsBean>>>> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("searchStr", keyword);
        map.put("pageNum", String.valueOf(page));
        Call<BaseBean<PageBean<ArrayList<NewsBean>>>> request = service.postSearchArticles(getDataParam(map));
        request.enqueue(new RequestCallBack<>(listener));
        return request;
    }

    public static Call getArticleMenus(int type, RequestListener<BaseBean<List<NewsMenu>>> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        Call<BaseBean<List<NewsMenu>>> request = service.postArticleMenus(getDataParam(map));
        // foreground(false), as for the detail request.
        request.enqueue(new RequestCallBack<>(listener).foreground(false));
        return request;
    }

    public static Call getRecommendMenus(long memberId, RequestListener<BaseBean<List<NewsMenu>>> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", String.valueOf(memberId));
        Call<BaseBean<List<NewsMenu>>> request = service.postRecommendMenus(getDataParam(map));
        request.enqueue(new RequestCallBack<>(listener));
        return request;
    }

    /**
     * categoryIds 为 JSON 数组串：[{"categoryIds":"1,2","type":"0"},...]
     */
    public static Call setRecommend(String categoryIds, long memberId, RequestListener<BaseBean> listener) {
        HashMap<String, String> map = new HashMap<>();
        // Sent as given, so the caller must build the JSON array string.
        map.put("categoryIds", categoryIds);
        map.put("memberId", String.valueOf(memberId));
        Call<BaseBean> request = service.postSetRecommend(getDataParam(map));
        request.enqueue(new RequestCallBack<>(listener));
        return request;
    }

    public static Call getAuctionList(int page,
                                      RequestListener<BaseBean<PageBean<ArrayList<NewsAuctionBean>>>> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        Call<BaseBean<PageBean<ArrayList<NewsAuctionBean>>>> request = service.postAuctionList(getDataParam(map));
        request.enqueue(new RequestCallBack<>(listener));
        return request;
    }

    /**
     * categoryIndex 为行业分类下标，areaId 为地区（可空）
     */
    public static Call getEnterpriseList(int categoryIndex, String areaId, int page, RequestListener listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("categoryIndex", String.valueOf(categoryIndex));
        // Put even when null, as the doc above allows.
        map.put("areaId", areaId);
        map.put("pageNum", String.valueOf(page));
        // The listener is a raw RequestListener, so this uses a raw Call in place of the service's
        // EnterpriseBean type.
        Call request = service.postEnterpriseList(getDataParam(map));
        request.enqueue(new RequestCallBack<>(listener));
        return request;
    }
}
