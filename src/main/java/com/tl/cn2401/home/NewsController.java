/*
 * Shows the recommended news list on the home page and reports the outcome to the listener as
 * section 2. The content area starts hidden and appears with a fade-in only when a page arrives
 * with at least one item. The more button opens the news home web page.
 */
package com.tl.cn2401.home;

import retrofit2.Call;

import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.news.recommend.NewsRecommendAdapter;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.AlphaAnimationHelper;
import com.tl.commonlibrary.ui.beans.NewsBean;
import com.tl.commonlibrary.ui.web.ShareWebActivity;
import com.tl.commonlibrary.ui.widget.CustomListView;

import java.util.ArrayList;

/**
 * 首页资讯Controller
 **/
public class NewsController implements View.OnClickListener {
    private NewsRecommendAdapter newsAdapter;
    private CustomListView newsListView;
    private HomeFragment2 home;
    private View newsLayout;

    private SectionListener listener;

    public NewsController(HomeFragment2 fragment) {
        home = fragment;
        newsLayout = fragment.getRoot().findViewById(R.id.newsLayout);
        newsLayout.findViewById(R.id.newsMoreBtn).setOnClickListener(this);
        newsListView = newsLayout.findViewById(R.id.newsLView);
        // Hidden from the start so an empty section is not shown before data arrives or when the
        // server returns nothing.
        newsLayout.findViewById(R.id.newsContentLayout).setVisibility(View.GONE);
    }

    public void refresh(boolean force) {
        // Without force, it reloads only while no non-empty list has been shown.
        if (force || newsAdapter == null || newsAdapter.isEmpty()) {
            loadNews();
        }
    }

    private void loadNews() {
        Net.newsRecommend(new RequestListener<BaseBean<PageBean<ArrayList<NewsBean>>>>() {
            @Override
            public void onSuccess(Call<BaseBean<PageBean<ArrayList<NewsBean>>>> request, BaseBean<PageBean<ArrayList<NewsBean>>> result) {
                handleNews(request, result);
            }

            public void handleNews(Call<BaseBean<PageBean<ArrayList<NewsBean>>>> request, BaseBean<PageBean<ArrayList<NewsBean>>> result) {
                if (result.data != null && !result.data.list.isEmpty()) {
                    // Each successful load replaces the adapter with a new one, so results are not
                    // appended.
                    newsAdapter = new NewsRecommendAdapter(home.getContext(), result.data.list);
                    newsListView.setAdapter(newsAdapter);
                    newsLayout.findViewById(R.id.newsContentLayout).setVisibility(View.VISIBLE);
                    // Fades the whole news layout from alpha 0 to 1 over 400 ms.
                    AlphaAnimationHelper.startAlphaAnimation(newsLayout, 0f, 1f, 400);
                }

                // Success is reported even when the list was empty, which still ends the home
                // refresh normally.
                if (listener != null) {
                    listener.onSectionLoaded(2, true);
                }
            }

            @Override
            public void onFailed(Call<BaseBean<PageBean<ArrayList<NewsBean>>>> request, ErrorResponse response) {
                if (listener != null) {
                    listener.onSectionLoaded(2, false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newsMoreBtn:
                //资讯更多
                ShareWebActivity.start(home.getContext(), Net.H5_NEWS_HOME);
                break;
        }
    }

    public void setListener(SectionListener listener) {
        this.listener = listener;
    }
}
