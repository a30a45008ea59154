/*
 * Loads the recommended-news list into the home page's news section and reports the outcome to a
 * SectionLoadListener. The constructor hides the content area, and refresh starts a network
 * request. A successful, non-empty response builds a new adapter, reveals the content and fades
 * the section in. Both success and failure are reported with section type 2.
 */
package com.tl.cn2401.home;

import retrofit2.Call;

import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.news.recommend.NewsRecommendAdapter;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.AnimationHelper;
import com.tl.commonlibrary.ui.beans.NewsBean;
import com.tl.commonlibrary.ui.web.ShareWebActivity;
import com.tl.commonlibrary.ui.widget.CustomListView;

import java.util.ArrayList;

public class NewsSectionController implements View.OnClickListener {
    private HomeFragment host;

    private View newsLayout;
    private CustomListView newsListView;
    private NewsRecommendAdapter adapter;

    private SectionLoadListener listener;

    public NewsSectionController(HomeFragment host) {
        this.host = host;

        newsLayout = host.getRoot().findViewById(R.id.newsLayout);
        newsLayout.findViewById(R.id.newsMoreBtn).setOnClickListener(this);

        newsListView = newsLayout.findViewById(R.id.newsLView);

        // The content area stays hidden until a response with at least one item arrives.
        newsLayout.findViewById(R.id.newsContentLayout).setVisibility(View.GONE);
    }

    public void refresh(boolean force) {
        // A non-forced refresh is skipped only when items are already shown. Because the adapter
        // stays null after an empty response, a later refresh(false) requests again.
        if (!force && adapter != null && !adapter.isEmpty()) return;

        requestNews();
    }

    private void requestNews() {
        Net.newsRecommend(new RequestListener<BaseBean<PageBean<ArrayList<NewsBean>>>>() {
            @Override
            public void onSuccess(Call<BaseBean<PageBean<ArrayList<NewsBean>>>> call,
                                  BaseBean<PageBean<ArrayList<NewsBean>>> response) {
                handleNewsResponse(call, response);
            }

            private void handleNewsResponse(Call<BaseBean<PageBean<ArrayList<NewsBean>>>> call,
                                            BaseBean<PageBean<ArrayList<NewsBean>>> response) {
                // Returns without touching views or notifying the listener when the host has no
                // context, as happens once a fragment is detached from its activity.
                if (host == null || host.getContext() == null) {
                    return;
                }

                // An empty list keeps the section hidden, but the listener is still told the load
                // succeeded.
                if (response.data != null && !response.data.list.isEmpty()) {
                    adapter = new NewsRecommendAdapter(host.getContext(), response.data.list);
                    newsListView.setAdapter(adapter);

                    View newsContentLayout = newsLayout.findViewById(R.id.newsContentLayout);
                    newsContentLayout.setVisibility(View.VISIBLE);

                    // Fades the whole section from transparent to opaque with a duration argument
                    // of 400.
                    AnimationHelper.animateAlpha(newsLayout, 0f, 1f, 400);
                }

                if (listener != null) {
                    listener.onSectionLoaded(2, true);
                }
            }

            @Override
            public void onFailed(Call<BaseBean<PageBean<ArrayList<NewsBean>>>> call, ErrorResponse errorResponse) {
                if (listener != null) {
                    listener.onSectionLoaded(2, false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.newsMoreBtn) {
            ShareWebActivity.startWithUrl(host.getContext(), Net.H5_NEWS_HOME);
        }
    }

    public void setListener(SectionLoadListener listener) {
        this.listener = listener;
    }
}
