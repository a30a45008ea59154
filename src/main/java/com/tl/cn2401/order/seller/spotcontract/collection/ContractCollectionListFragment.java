/*
 * Shows a paged pull-to-refresh list of contract collections. onRefresh resets to page 1 and drops
 * the adapter, onLoadMore asks for the current pageNum, and a non-empty reply either creates the
 * adapter (page 1) or appends to it, then advances pageNum. A refresh is requested on first view
 * creation, on every resume and when a "contractDeleteSuccess" text event arrives through
 * EventBus. The subscription is registered in onCreateView and removed in onDestroy.
 */
package com.tl.cn2401.order.seller.spotcontract.collection;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.cn2401.common.event.TextEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.order.seller.spotcontract.adapter.CollectionContractAdapter;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.CollectionListBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ContractCollectionListFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener{
    private CollectionContractAdapter adapter;
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    /**
     * Next page to request, starting at 1; it grows only after a non-empty page, so an empty or
     * failed load asks for the same page again.
     */
    private int pageNum = 1;
    private String eventAction;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs again on view recreation, and EventBus rejects a second registration
        // of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        if (root==null){
            root = inflater.inflate(R.layout.frag_contract_collection,container,false);
            refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.listViewController);
            listView = (PullableListView) root.findViewById(R.id.listView);
            // A transparent divider with zero height removes any gap between rows.
            listView.setDivider(new ColorDrawable(0));

            listView.setDividerHeight(0);
            refreshLayout.setOnRefreshListener(this);
            // Asks the layout to refresh, whose listener is this fragment's onRefresh.
            refreshLayout.refresh();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

    private void loadCollectionList() {
        // The page is captured at send time; e.g. if creation and onResume both request page 1,
        // the first reply moves pageNum to 2 and the second, still carrying 1, is dropped.
        final int requestPage = pageNum;
        Net.contractCollectionList(4,pageNum, new RequestListener() {

            @Override
            public void onSuccess(Call request, Object o) {
                handleSuccess(request, (BaseBean) o);
            }

            public void handleSuccess(Call<BaseBean<PageBean<ArrayList<CollectionListBean>>>> request, BaseBean<PageBean<ArrayList<CollectionListBean>>> bean) {
                // A reply for a page that is no longer the next one is outdated and is skipped.
                if (requestPage != pageNum) {
                    return;
                }
                if (bean.data !=null && bean.data.list != null && bean.data.list.size() > 0 ){
                    // On page 1 a fresh adapter is created, since onRefresh set it to null; later
                    // pages append to it.
                    if (pageNum == 1) {
                        adapter = new CollectionContractAdapter(context,bean.data.list);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addData(bean.data.list);
                    }
                    refreshLayout.finishRefresh(0);
                    // After page 1 loads, pageNum becomes 2, so the next load-more asks for page
                    // 2.
                    pageNum++;
                }else {
                    // 当是第一页的时候和后面的分页区别开
                    if (pageNum == 1){
                        if (adapter != null){
                            adapter.clear();
                        }
                        showNoDataView();
                    }else {
                        // An empty later page keeps the loaded rows and only reports that nothing
                        // more exists.
                        UiUtils.showToast(R.string.attention_no_more_supply);
                        dismissNoData();
                    }
                    refreshLayout.finishRefresh(1);
                }
            }

            @Override
            public void onFailed(Call request, ErrorResponse error) {
                refreshLayout.finishRefresh(1);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout layout, boolean direction) {
        // Detaching the adapter empties the list until page 1 arrives.
        pageNum = 1;
        adapter = null;
        listView.setAdapter(adapter);
        loadCollectionList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout layout, boolean direction) {
        loadCollectionList();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeleteEventBus(TextEvent o){
        eventAction = o.getText();
        // Any text event is stored, but only this one triggers a reload.
        if ("contractDeleteSuccess".equals(eventAction)){
            refreshLayout.refresh();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        refreshLayout.refresh();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
