/*
 * Lists the user's auctions for one status in a pull-to-refresh list that loads pages through
 * Net.myAuctionList. The status is chosen by the type argument (0, 1 or 2) set by the three
 * factory methods. onCreateView builds the views once and calls refreshList, which schedules an
 * automatic refresh 300 ms later. The hosting activity calls the same method when an auction event
 * arrives. A refresh resets paging and drops the adapter. loadAuctions then creates or extends a
 * MyAuctionAdapter whose view type is set to the same status type.
 */
package com.tl.auction.auctioneer.my;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.auction.R;
import com.tl.auction.auctioneer.my.auction.MyAuctionAdapter;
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

import java.util.List;

import retrofit2.Call;

public class MyAuctionListFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener{

    /**
     * Holds the value stored under the key type, not fromType.
     */
    private int fromType;

    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    /**
     * Next page to request. It starts at 1, is set back to 1 by onRefresh, and is incremented only
     * after a non-empty page.
     */
    private int pageNo=1;

    public static MyAuctionListFragment newAuditingInstance(){
        Bundle bundle = new Bundle();
        MyAuctionListFragment fragment = new MyAuctionListFragment();
        bundle.putInt("type",0);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MyAuctionListFragment newAuctioningInstance(){
        Bundle bundle = new Bundle();
        MyAuctionListFragment fragment = new MyAuctionListFragment();
        bundle.putInt("type",1);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MyAuctionListFragment newFinishedInstance(){
        Bundle bundle = new Bundle();
        MyAuctionListFragment fragment = new MyAuctionListFragment();
        bundle.putInt("type",2);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(root == null){
            root = inflater.inflate(R.layout.frag_my_auction_list,container,false);
            refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.listViewController);
            listView = (PullableListView) root.findViewById(R.id.listView);
            listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
            listView.setDividerHeight(DeviceUtils.dpToPx(10,context));
            refreshLayout.setOnRefreshListener(this);
        }
        // Read again on every view creation, before refreshList schedules the load that uses it.
        fromType = getArguments().getInt("type");
        // Every view creation triggers a reload from page 1.
        refreshList();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    private MyAuctionAdapter adapter;
    public void refreshList(){
        // refreshLayout is null until the first onCreateView, so an earlier call from the activity
        // does nothing, and the load happens when the view is built.
        if(refreshLayout!=null){
            // Each call posts its own delayed autoRefresh, so two calls within 300 ms both trigger
            // a refresh.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            },300);
        }
    }

    private void loadAuctions(){
        Net.myAuctionList(fromType,pageNo, new RequestListener<BaseBean<PageBean<List<GoodsAuctionBean>>>>() {

            @Override
            public void onSuccess(Call<BaseBean<PageBean<List<GoodsAuctionBean>>>> call, BaseBean<PageBean<List<GoodsAuctionBean>>> bean) {
                // If the fragment is detached when the response arrives, the result is dropped and
                // finishRefresh is not called.
                if(getContext()==null) return;
                if(bean.data!=null && bean.data.list!=null && bean.data.list.size()>0){
                    dismissNoData();
                    // pageNo <= 1 means the first page after a refresh. A new adapter gets the
                    // view type before it is attached, so rows render for this status. Later pages
                    // are appended.
                    if(pageNo<=1){
                        adapter = new MyAuctionAdapter(getContext(),bean.data.list);
                        adapter.setViewType(fromType);
                        listView.setAdapter(adapter);
                    }else{
                        adapter.addData(bean.data.list);
                    }
                    // Example: a refresh sets pageNo to 1, a non-empty first page makes it 2, and
                    // load more then asks for page 2. An empty page leaves pageNo unchanged.
                    pageNo++;
                }else{
                    // An empty first page shows the empty view. An empty later page keeps the rows
                    // already shown and only shows a toast.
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
            public void onFailed(Call call, ErrorResponse errorResponse) {
                // A failure leaves pageNo and the rows unchanged, so the next pull retries the
                // same page.
                refreshLayout.finishRefresh(PullToRefreshLayout.FAIL);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    //下拉刷新
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean isAuto) {
        // Resetting pageNo and clearing the adapter makes loadAuctions start over with a new
        // MyAuctionAdapter.
        pageNo=1;
        adapter = null;
        listView.setAdapter(null);
        loadAuctions();
    }

    //加载更多
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean isAuto) {
        // Continues from the pageNo left by the last non-empty page.
        loadAuctions();
    }
}
