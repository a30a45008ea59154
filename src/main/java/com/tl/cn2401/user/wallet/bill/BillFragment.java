/*
 * One tab of the transaction list: it loads paged records of a single type (all, income or spend)
 * for an optional date range and shows them in a pull-to-refresh list. The type arrives in the
 * arguments set by the three factory methods and is read in onCreateView. setDateRange stores the
 * range and schedules an automatic refresh. onRefresh resets to page 1 and loadBills requests it,
 * while onLoadMore requests the next page, and bindBills either replaces or extends the adapter.
 * The page counter, the range and the adapter are shared by these callbacks.
 */
package com.tl.cn2401.user.wallet.bill;

import retrofit2.Call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.BillBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;

import java.util.ArrayList;

/**
 * 交易记录
 */
public class BillFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
    
    /** 全部（用于参数） */
    private static final int TYPE_ALL = 0;
    /** 收入（用于参数） */
    private static final int TYPE_INCOME = 1;
    /** 支出（用于参数） */
    private static final int TYPE_SPEND = 2;
    
    /** 列表控制器 */
    private PullToRefreshLayout refreshLayout;
    /** 列表 */
    private PullableListView listView;
    
    /** 当前列表的页码 */
    private int page = 1;
    /** 账单类型：0为全部、1为收入、2为支出 */
    private int type;
    
    /**
     * Start and end of the filter as yyyy-MM-dd strings from the activity's dialog, or null for no
     * range. Both are sent with every page request.
     */
    private String startDate;
    private String endDate;
    
    /** 列表适配器 */
    private BillListAdapter adapter;
    
    public BillFragment() {
        
    }
    
    /**
     * 创建全部交易记录页面
     */
    public static final BillFragment newAll() {
        Bundle params = new Bundle();
        params.putInt("type", TYPE_ALL);
        BillFragment fragment = new BillFragment();
        fragment.setArguments(params);
        return fragment;
    }
    
    /**
     * 创建收入交易记录页面
     */
    public static final BillFragment newIncome() {
        Bundle params = new Bundle();
        params.putInt("type", TYPE_INCOME);
        BillFragment fragment = new BillFragment();
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * 创建支出交易记录页面
     */
    public static final BillFragment newSpend() {
        Bundle params = new Bundle();
        params.putInt("type", TYPE_SPEND);
        BillFragment fragment = new BillFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // type is reread on every view creation, but the views, the listener and the first refresh
        // are set up only once, while root is still null, so returning to the tab keeps the loaded
        // list.
        type = getArguments().getInt("type");
        if (root == null) {
            root = inflater.inflate(R.layout.frag_bill, container, false);
            refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.listViewController);
            listView = (PullableListView) root.findViewById(R.id.listView);
            refreshLayout.setOnRefreshListener(this);
            setDateRange(null, null);// 首次进来时显示所有记录
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    /**
     * The range is stored before the delayed refresh so the request it leads to uses it.
     * refreshLayout must already exist, which holds only after the first onCreateView.
     */
    public void setDateRange(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        
        // 延迟300毫秒后自动刷新
        this.refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 300);
    }

    /**
     * 加载交易记录
     */
    private void loadBills() {
        // Sends the current type, range and page. page is not changed here, only by bindBills
        // after a non-empty page and by onRefresh.
        Net.billList(type, startDate, endDate, page, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object data) {
                bindBills(call, (BaseBean<PageBean<ArrayList<BillBean>>>) data);
            }
            
            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    /**
     * 填充交易记录列表
     * 
     * @param call
     *            请求
     * @param response
     *            返回数据
     */
    public void bindBills(Call<BaseBean<PageBean<ArrayList<BillBean>>>> call,
            BaseBean<PageBean<ArrayList<BillBean>>> response) {
        // There are three cases: a non-empty page is shown and page advances; an empty first page
        // clears the list and shows the no-data view; an empty later page only shows a
        // no-more-data toast. For example, a refresh that loads page 1 with items moves page to 2,
        // and a later load-more that returns nothing leaves page at 2.
        if (response.data != null && response.data.list != null && response.data.list.size() > 0) {
            dismissNoData();
            if (page == 1) {
                // 是第一页的话则新指定适配器，否则往当前的适配器追加数据
                adapter = new BillListAdapter(context, response.data.list);
                listView.setAdapter(adapter);
            } else {
                adapter.addData(response.data.list);
            }
            page++;
        } else if (page == 1) {
            if (adapter != null) {
                adapter.clear();
            }
            showNoDataView();
        } else {
            CommonUtils.showToast(R.string.attention_no_more_supply);
            dismissNoData();
        }
        
        // 结束刷新状态
        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }
    
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean refreshable) {
        // Resets paging and drops the adapter before the request, so the list is empty while
        // loading and the first page builds a new adapter.
        page = 1;
        adapter = null;
        listView.setAdapter(null);
        loadBills();
    }
    
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean loadable) {
        // Uses the current page, which bindBills has already advanced past the last page shown.
        // After a failed request, page is unchanged, so the same page is retried.
        loadBills();
    }
    
    @Override
    public void onClick(View view) {
        
    }
}
