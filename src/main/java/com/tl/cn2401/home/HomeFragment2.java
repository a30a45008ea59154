/*
 * Builds the home page from one controller per section and runs pull-to-refresh as a chain of
 * SectionListener callbacks. A refresh reaches onSectionLoaded(-1), which reloads the banners. The
 * banner report (index 0) starts the news load, and the news report (index 2) ends the refresh
 * with 0 on success or 1 on failure. Each step reports on failure as well as success, so the
 * spinner finishes once news responds.
 */
package com.tl.cn2401.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.cn2401.user.msg.UnreadMessageHelper;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableScrollView;

/**
 * 首页
 **/
public class HomeFragment2 extends BaseFragment implements SectionListener, PullToRefreshLayout.OnRefreshListener {
    private PullToRefreshLayout refreshLayout;
    private PullableScrollView scrollView;
    private BannerController bannerController;
    private TimelyNewsController timelyNewsController;
    private CategoryController categoryController;
    private NewsController newsController;
    private RecommendMenuController recommendMenuController;
    private DiscoverController discoverController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root is assigned and the content layout added to the scroll view before initControllers,
        // because every controller finds its views through getRoot().
        root = inflater.inflate(R.layout.frag_home, container, false);
        refreshLayout = root.findViewById(R.id.scrollViewController);
        scrollView = root.findViewById(R.id.scrollView);
        scrollView.addView(inflater.inflate(R.layout.frag_home_content, container, false));
        initControllers();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }

    private void initControllers() {
        // Only pull-down is used: pull-up is disabled, and onLoadMore just finishes.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setPullUpEnabled(false);
        bannerController = new BannerController(this);
        categoryController = new CategoryController(this);
        timelyNewsController = new TimelyNewsController(this);
        newsController = new NewsController(this);
        discoverController = new DiscoverController(this);
        recommendMenuController = new RecommendMenuController(this);

        // Listeners are attached before the first refresh is triggered, so the reports from the
        // first chain are not lost.
        bannerController.setListener(this);
        newsController.setListener(this);

        stopRefreshing();
    }

    @Override
    public void onResume() {
        super.onResume();
        UnreadMessageHelper.refreshUnreadNotice();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean systemCall) {
        // Enters the chain at its first step, the banner reload.
        onSectionLoaded(-1, false);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean systemCall) {
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * Starts the refresh chain (banner, then news), as HomeFragment.refresh does; it runs when the
     * page is built and on a repeat tap of the home tab.
     */
    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    public PullToRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public void dismissGuide() {
        if (discoverController != null) {
            discoverController.dismissGuide();
        }
    }

    /**************************************/
    /******* Refresh Event Handler ********/
    @Override
    public void onSectionLoaded(int index, boolean success) {
        switch (index) {
            case -1:
                //刷新
                bannerController.refresh(true);
                break;
            case 0:
                //Banner加载完成
                newsController.refresh(true);
                break;
            case 1:
                // Index 1 is handled like the news result and ends the refresh.
                refreshLayout.refreshFinish(success ? 0 : 1);
                break;
            case 2:
                //资讯
                refreshLayout.refreshFinish(success ? 0 : 1);
                break;
        }
    }

    /**************************************/

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timely-news auto-scroll is stopped and the category grid cleared here in onDestroy.
        if (timelyNewsController != null) {
            timelyNewsController.release();
        }
        if (categoryController != null) {
            categoryController.release();
        }
        categoryController = null;
        if (discoverController != null) {
            discoverController.release();
        }
    }
}
