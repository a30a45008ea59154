/*
 * Shows a paged, pull-to-refresh list of contracts, either all contracts or the user's own,
 * optionally filtered by a keyword; the factory methods choose these through the arguments. A
 * refresh resets pageNo to 1 and drops the adapter. Each successful non-empty reply then either
 * builds a new ContractListAdapter (page 1) or appends to the existing one, and advances pageNo.
 * Pulling up to load more repeats the request with the current pageNo. A ContractChangedEvent from
 * the event bus schedules a fresh refresh.
 */
package com.tl.contract.list;

import retrofit2.Call;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.ContractBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.contract.R;
import com.tl.contract.list.adapter.ContractListAdapter;
import com.tl.contract.net.ContractRequest;
import com.tl.contract.event.ContractChangedEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 合约列表
 */

public class ContractListFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener{
    /**
     * Argument keys read back in onCreateView; a fragment built without content leaves keyword
     * null.
     */
    private final static String KEY_CONTENT = "content";
    private final static String KEY_CONTRACT_TYPE = "type";

    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private ContractListAdapter adapter;

    private String keyword;
    /**
     * Next page to request, starting at 1; it advances only after a page that returned items.
     */
    private int pageNo = 1;
    private int contractType = 0;//合约列表类型：0, 所有合约; 1, 我的合约

    /**
     * 获取全部合约列表 Fragment实例。
     */
    public static ContractListFragment newAllInstance(){
        Bundle args = new Bundle();
        ContractListFragment fragment = new ContractListFragment();
        args.putInt(KEY_CONTRACT_TYPE, 0);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取我的合约列表 Fragment实例。
     */
    public static ContractListFragment newMyInstance(){
        Bundle args = new Bundle();
        ContractListFragment fragment = new ContractListFragment();
        args.putInt(KEY_CONTRACT_TYPE, 1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取全部合约列表 Fragment实例。
     */
    public static ContractListFragment newAllInstanceWithContent(String content){
        Bundle args = new Bundle();
        ContractListFragment fragment = new ContractListFragment();
        args.putString(KEY_CONTENT, content);
        args.putInt(KEY_CONTRACT_TYPE, 0);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取我的合约列表 Fragment实例。
     */
    public static ContractListFragment newMyInstanceWithContent(String content){
        Bundle args = new Bundle();
        ContractListFragment fragment = new ContractListFragment();
        args.putString(KEY_CONTENT, content);
        args.putInt(KEY_CONTRACT_TYPE, 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root is kept between view creations, so the layout is inflated and wired once and later
        // calls reuse the same views.
        if (root == null) {
            root = inflater.inflate(R.layout.frag_contract_list, container, false);
            refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.listViewController);
            listView = (PullableListView) root.findViewById(R.id.listView);
            listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
            listView.setDividerHeight(0);
            refreshLayout.setOnRefreshListener(this);
        }
        // Registered on every view creation, as onDestroyView unregisters.
        EventBusHelper.register(this);
        if (getArguments() != null) {
            keyword = getArguments().getString(KEY_CONTENT);
            contractType = getArguments().getInt(KEY_CONTRACT_TYPE);
        }
        refreshWithDelay();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContractChangedEvent event) {
        refreshWithDelay();
    }

    /**
     * 请求合约列表。
     */
    private void loadContracts() {
        ContractRequest.getContracts(contractType, keyword, pageNo, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object content) {
                BaseBean<PageBean<List<ContractBean>>> result = (BaseBean<PageBean<List<ContractBean>>>) content;
                // The reply can arrive after the fragment is detached; with no context the views
                // are left untouched and finish is not called.
                if (getContext() == null) {
                    return;
                }
                if (result.data != null && result.data.list != null && result.data.list.size() > 0) {
                    dismissNoData();
                    // Example: a refresh sets pageNo to 1, and a 10-item reply creates the adapter
                    // and sets pageNo to 2. Load more then asks for page 2 and appends. An empty
                    // page 3 shows the all-loaded toast and leaves pageNo at 3.
                    if (pageNo <= 1) {
                        adapter = new ContractListAdapter(getContext(), result.data.list);
                        // Only the "my contracts" list (type 1) opens items for editing; the
                        // all-contracts list opens details.
                        adapter.setEditMode(contractType == 1);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addData(result.data.list);
                    }
                    pageNo++;
                } else {
                    // An empty first page clears any old rows and shows the no-data view, whereas
                    // an empty later page keeps the rows already loaded.
                    if (pageNo <= 1) {
                        if (adapter != null) {
                            adapter.clear();
                        }
                        showNoDataView();
                    } else {
                        CommonUtils.showToast(R.string.all_loaded);
                        dismissNoData();
                    }
                }
                // The success path passes SUCCEED to finish. The failure path passes FAIL and leaves pageNo
                // unchanged, so a retry asks for the same page.
                refreshLayout.finish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                refreshLayout.finish(PullToRefreshLayout.FAIL);
            }
        });
    }

    /**
     * 刷新合约列表
     */
    public void refreshWithDelay() {
        // Before the view is created refreshLayout is null and nothing is scheduled; otherwise
        // autoRefresh runs 300 ms later on the layout's UI thread.
        if (refreshLayout != null) {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            }, 300);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout layout, boolean upOrDown) {
        // A full reset: the list empties at once and loadContracts rebuilds the adapter from page
        // 1.
        pageNo = 1;
        adapter = null;
        listView.setAdapter(null);
        loadContracts();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout layout, boolean upOrDown) {
        // No reset here; the request uses the current pageNo and a non-empty reply is appended to
        // the adapter.
        loadContracts();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call made in onCreateView.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onClick(View v) {

    }
}
