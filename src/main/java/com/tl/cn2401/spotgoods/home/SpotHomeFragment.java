/*
 * Builds the spot-goods home page inside a pull-to-refresh scroll view and owns four controllers:
 * banner, category grid, recommended goods and recommended tenders. A refresh runs as one chain
 * through onLoadResult. Each controller reports a type that starts the next request, and the last
 * report ends the refresh animation. The fragment also opens search or sharing from the header
 * buttons and keeps load-more off.
 */
package com.tl.cn2401.spotgoods.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.cn2401.search.SearchActivity;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableScrollView;
import com.tl.share.share.ShareHelper;

/**
 * 描述：现货首页fragment
 *
 */
public class SpotHomeFragment extends BaseFragment
        implements LoadListener,PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout   refreshLayout;
    private PullableScrollView    scrollView;

    private BannerPresenter       bannerPresenter;
    private CategoryGridController categoryController;
    private GoodsController       goodsController;
    private TenderController      tenderController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root is assigned before the controllers are built, because they read it through getRoot.
        root = inflater.inflate(R.layout.frag_spot_goods_home, container, false);

        refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.scrollViewController);
        scrollView    = (PullableScrollView)  root.findViewById(R.id.scrollView);

        // The content layout goes into the scroll view before the controllers are built, so they
        // can find their views in root.
        scrollView.addView(inflater.inflate(R.layout.frag_spot_goods_home_content, container, false));

        root.findViewById(R.id.searchLayout).setOnClickListener(this);
        root.findViewById(R.id.shareIView).setOnClickListener(this);

        initControllers();

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    private void initControllers(){
        bannerPresenter  = new BannerPresenter(this);
        categoryController = new CategoryGridController(root);
        goodsController  = new GoodsController(this);
        tenderController = new TenderController(this);

        // The listeners are set before refresh so that the result of every step reaches
        // onLoadResult.
        bannerPresenter.setLoadListener(this);
        goodsController.setListener(this);
        tenderController.setListener(this);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setLoadMoreEnabled(false);

        refresh();
    }

    public void refresh(){
        if(refreshLayout != null){
            refreshLayout.autoRefresh();
        }
    }

    public PullToRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.searchLayout:
                SearchActivity.start(getActivity(), 3);
                break;
            case R.id.shareIView:
                share();
                break;
            default: break;
        }
    }

    private void share(){
        ShareHelper.share(context);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean isTop) {
        // Starts the chain at the banner step; the flag is ignored for type -1.
        onLoadResult(-1,false);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean isBottom) {
        // Load-more is disabled, but any call is still answered at once with 0.
        pullToRefreshLayout.finishLoading(0);
    }

    // 依次加载：轮播图(-1) -> 推荐商品(0) -> 推荐招标(2) -> 结束刷新(1)
    @Override
    public void onLoadResult(int type, boolean success) {
        switch (type){
            case -1:
                bannerPresenter.refresh(true);
                break;
            case 0:
                goodsController.load(true);
                break;
            case 1:
                // Only the tender step reports type 1, so its result alone picks the finish code:
                // success gives 0 and failure gives 1. Earlier failures do not stop the chain.
                refreshLayout.finishLoading(success ? 0 : 1);
                break;
            case 2:
                tenderController.load(true);
                break;
            default:
                break;
        }
    }
}
