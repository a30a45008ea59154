/*
 * Shows a paged, pull-to-refresh list of auction goods loaded through Net.goodsAuctionList. Each
 * factory method stores a fromType code (1, 2 or 4) in the arguments, together with either a
 * search text or category ids. onCreateView copies these into fields and schedules an automatic
 * refresh. A refresh resets pageNo to 1 and drops the adapter; each load then requests the current
 * pageNo. A non-empty response creates the adapter for page 1 or appends to it for later pages,
 * then advances pageNo. onExternalVisit swaps in a new search text and refreshes again.
 */
package com.tl.auction.auctioneer.list;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.auction.R;
import com.tl.auction.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.GoodsAuctionBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.auction.auctioneer.list.adapter.GoodsAuctionListAdapter;

import java.util.List;

import retrofit2.Call;

public class AuctionListFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener{

    private String productCategoryIds;
    private String searchContent;
    private int fromType;

    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    /**
     * Next page to request. It starts at 1, is set back to 1 by onRefresh, and is incremented only
     * after a non-empty page arrives.
     */
    private int pageNo=1;

    public static AuctionListFragment newCategoryInstance(String categoryIds){
        Bundle bundle = new Bundle();
        // fromType 2 marks a category listing and is passed to Net.goodsAuctionList unchanged.
        // searchContent stays absent and reads back as null.
        bundle.putInt("fromType", 2);
        bundle.putString("productCategoryIds", categoryIds);
        AuctionListFragment fragment = new AuctionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static AuctionListFragment newSearchInstance(String searchContent){
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 1);
        bundle.putString("searchContent", searchContent);
        AuctionListFragment fragment = new AuctionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses the same argument keys as newSearchInstance but stores fromType 4.
     */
    public static AuctionListFragment newExternalSearchInstance(String keyword){
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 4);
        bundle.putString("searchContent", keyword);
        AuctionListFragment fragment = new AuctionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root survives view recreation, so the views and the refresh listener are set up only
        // once. The arguments are still read again on every call.
        if(root == null){
            root = inflater.inflate(R.layout.frag_auction_list,container,false);
            refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.listViewController);
            listView = (PullableListView) root.findViewById(R.id.listView);
            listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
            listView.setDividerHeight(DeviceUtils.dpToPx(10,context));
            refreshLayout.setOnRefreshListener(this);
        }
        fromType = getArguments().getInt("fromType");
        productCategoryIds = getArguments().getString("productCategoryIds");
        searchContent = getArguments().getString("searchContent");
        // Posting with a 300 ms delay makes the refresh run after onCreateView has returned. Every
        // view creation schedules one, so the list reloads from page 1 each time.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        },300);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private GoodsAuctionListAdapter adapter;

    private void loadGoods(){
        Net.goodsAuctionList(fromType,searchContent,productCategoryIds,pageNo, new RequestListener<BaseBean<PageBean<List<GoodsAuctionBean>>>>() {

            @Override
            public void onSuccess(Call<BaseBean<PageBean<List<GoodsAuctionBean>>>> call, BaseBean<PageBean<List<GoodsAuctionBean>>> bean) {
                // The fragment may already be detached when the response arrives. In that case the
                // result is dropped and finishRefresh is not called.
                if(getContext()==null) return;
                if(bean.data!=null && bean.data.list!=null && bean.data.list.size()>0){
                    dismissNoData();
                    // pageNo <= 1 means this is the first page after a refresh, so a new adapter
                    // replaces the list. Later pages are appended to the existing adapter.
                    if(pageNo<=1){
                        adapter = new GoodsAuctionListAdapter(getContext(),bean.data.list);
                        listView.setAdapter(adapter);
                    }else{
                        adapter.addData(bean.data.list);
                    }
                    // Example: after a refresh pageNo is 1, a non-empty first page raises it to 2,
                    // and the next load more asks for page 2. An empty page leaves pageNo as it
                    // is, so the next load more requests the same page again.
                    pageNo++;
                }else{
                    // An empty first page clears any adapter and shows the empty view. An empty
                    // later page keeps the rows already shown and only tells the user there is no
                    // more.
                    if(pageNo <=1){
                        if(adapter!=null) adapter.clear();
                        showNoDataView();
                    }else{
                        CommonUtils.showToast(getString(R.string.attention_no_more_auction));
                        dismissNoData();
                    }
                }
                refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onFailed(Call call,ErrorResponse errorResponse) {
                // A failure leaves pageNo and the rows unchanged, so pulling again retries the
                // same page.
                refreshLayout.finishRefresh(PullToRefreshLayout.FAIL);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onExternalVisit(Bundle bundle) {
        super.onExternalVisit(bundle);
        // The new text is read from the key content of the given bundle, not from searchContent.
        // fromType and the category ids keep their current values.
        searchContent = bundle.getString("content");
        refreshLayout.autoRefresh();
    }

    //下拉刷新
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean isAuto) {
        // Nulling the adapter and clearing the list first makes the success callback build a fresh
        // adapter for page 1, because pageNo is back at 1.
        pageNo=1;
        adapter = null;
        listView.setAdapter(null);
        loadGoods();
    }

    //加载更多
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean isAuto) {
        // Load more continues from the pageNo left by the last non-empty page.
        loadGoods();
    }
}
