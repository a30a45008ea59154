/*
 * Builds the home screen: a pull-to-refresh scroll view whose content holds several sections, each
 * run by its own controller object. A pull-down refresh is sequenced through onSectionLoaded. It
 * starts the banner, a report of section 0 starts the notice section, and a report of section 1 or
 * 2 ends the refresh. Pull-up is disabled. On destroy, TimelyNewsController is stopped and the
 * category grid released.
 */
package com.tl.cn2401.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.LogUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableScrollView;

///////////////////////////////////////////////////////////////////////////
// 首页界面
///////////////////////////////////////////////////////////////////////////


public class HomeFragment extends BaseFragment implements SectionLoadListener,
        PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout refreshLayout;
    private PullableScrollView scrollView;

    private GuideController userController;
    private BannerController bannerController;
    private AuctionClickListener auctionController;
    private CategoryGrid categoryController;
    private TimelyNewsController recommendController;
    private RecommendMenuClickListener headerController;
    private BusinessMapClickListener mapController;

    private NewsSectionController noticeController;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.frag_home, container, false);

        // 找到刷新控件和相关布局
        refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.scrollViewController);
        scrollView = (PullableScrollView) root.findViewById(R.id.scrollView);
        // The section content is inflated into the scroll view before initControllers, because the
        // auction, map and category controllers look up their views through getRoot().
        scrollView.addView(inflater.inflate(R.layout.frag_home_content, container, false));

        // 初始化首页所有布局
        initControllers();

        LogUtils.logError(tag, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 展示引导
        if (userController != null) {
            // userController is created in initControllers, so it is set whenever onCreateView has
            // run first.
            userController.showGuide();
        }
    }

    // 各个Section执行独立的回调
    private void initControllers() {
        refreshLayout.setOnRefreshListener(this);
        // Pull-up loading is turned off; onLoadMore only ends the refresh with code 0.
        refreshLayout.setPullUpEnable(false);

        bannerController = new BannerController(this);

        categoryController = new CategoryGrid(this);
        mapController = new BusinessMapClickListener(this);
        recommendController = new TimelyNewsController(this);
        auctionController = new AuctionClickListener(this);
        noticeController = new NewsSectionController(this);
        userController = new GuideController(this);
        headerController = new RecommendMenuClickListener(this);

        // Only the banner and notice controllers get this fragment as their section listener here.
        bannerController.setListener(this);
        noticeController.setListener(this);

        // Refreshes once right after setup; the null check inside refresh covers calls made before
        // onCreateView has set refreshLayout.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    public void refresh() {
        if(refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    public PullToRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }



    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean manual) {
        onSectionLoaded(-1, false);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean manual) {
        pullToRefreshLayout.finishRefresh(0);
    }

    // -1：开始刷新；0：轮播图加载完成；1、2：其余部分加载完成，结束刷新
    @Override
    public void onSectionLoaded(int section, boolean succeed) {
        // Example: a pull gives -1 and starts the banner refresh, a later 0 starts the notice
        // refresh, and 1 with succeed false ends the refresh with code 1. Any other section number
        // is ignored.
        switch (section) {
            case -1:
                bannerController.refresh(true);
                break;
            case 0:
                noticeController.refresh(true);
                break;
            case 1:
                refreshLayout.finishRefresh(succeed ? 0 : 1);
                break;
            case 2:
                refreshLayout.finishRefresh(succeed ? 0 : 1);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recommendController != null) {
            recommendController.stop();
        }

        if(categoryController != null) {
            // release clears the grid's own references, and the field is nulled here as well so
            // later calls skip it.
            categoryController.release();
        }
        categoryController = null;
    }
}
