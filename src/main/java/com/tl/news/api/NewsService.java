package com.tl.news.api;

import a.b.c;
import a.b.e;
import a.b.f;
import a.b.o;
import a.b.t;
import a.b_2;

import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.ui.beans.DiscoverBean;
import com.tl.commonlibrary.ui.beans.DiscoverSearchBean;
import com.tl.commonlibrary.ui.beans.NewsDetailBean;

import java.util.ArrayList;

/**
 * Every endpoint takes the whole request as one data string, built by getDataParam in NewsApi.
 */
public interface NewsService {
    @e
    @o(a = "shop/discover/discoverList.do")
    b_2<BaseBean<PageBean<ArrayList<DiscoverBean>>>> postDiscoverList(
            @c(a = "data") String data);

    @e
    @o(a = "shop/discover/searchDiscover.do")
    b_2<BaseBean<PageBean<ArrayList<DiscoverSearchBean>>>> postSearchDiscover(
            @c(a = "data") String data);

    @f(a = "shop/discover/discoverDetail.do")
    b_2<BaseBean<NewsDetailBean>> getDiscoverDetail(@t(a = "data") String data);
}
