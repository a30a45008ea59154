/*
 * Shows pages of goods matching a search text and area in a pull-to-refresh list. The caller opens
 * the screen through start, which packs the search text, area id and title into the intent.
 * onCreate reads them back and posts an automatic refresh after 300 ms. A refresh resets pageNo to
 * 1 before calling loadGoods, while load-more calls it with the current pageNo. The response
 * handler advances pageNo only when a page comes back non-empty.
 */
package com.tl.cn2401.map.business;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.map.business.adapter.BusinessGoodsAdapter;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.BusinessGoodsBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;

import java.util.ArrayList;

public class BusinessGoodsListActivity extends BaseFragmentActivity
        implements PullToRefreshLayout.OnRefreshListener {

    private String searchContent;
    private int areaId;
    /**
     * The next page to request, starting at 1.
     */
    private int pageNo = 1;

    /**
     * These extra keys must match the ones read back in onCreate.
     */
    public static void start(Context context, String searchContent, int areaId, String name) {
        Intent i = new Intent(context, BusinessGoodsListActivity.class);
        i.putExtra("SearchContent", searchContent);
        i.putExtra("AreaId", areaId);
        i.putExtra("Name", name);

        context.startActivity(i);
    }

    public PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private BusinessGoodsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_business_goods_list);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.listViewController);
        listView = (PullableListView) findViewById(R.id.listView);

        refreshLayout.setOnRefreshListener(this);

        searchContent = getIntent().getStringExtra("SearchContent");
        // If the extra is missing, the area id defaults to 0.
        areaId = getIntent().getIntExtra("AreaId", 0);

        setTitle(getIntent().getStringExtra("Name"));
        // autoRefresh runs 300 ms later through the layout's message queue, not directly inside
        // onCreate.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 300);
    }

    private void loadGoods(){
        Net.mapGoodsList(searchContent, areaId, pageNo, new RequestListener<BaseBean<PageBean<ArrayList<BusinessGoodsBean>>>>() {
            @Override
            public void onSuccess(Call<BaseBean<PageBean<ArrayList<BusinessGoodsBean>>>> call, BaseBean<PageBean<ArrayList<BusinessGoodsBean>>> response) {
                // A page counts as data only when data, its list, and at least one entry are all
                // present.
                if(response.data != null && response.data.list != null && response.data.list.size() > 0){
                    dismissNoData();
                    // The first page replaces the adapter, and later pages append to it. For
                    // example, a refresh requests page 1, creates a new adapter and moves pageNo
                    // to 2. Load-more then requests page 2, appends it, and moves pageNo to 3.
                    if(pageNo <= 1){
                        adapter = new BusinessGoodsAdapter(context, response.data.list);
                        listView.setAdapter(adapter);
                    }else {
                        // This relies on an adapter created by an earlier first-page response.
                        adapter.addData(response.data.list);
                    }
                    pageNo++;
                }else{
                    // An empty first page clears old rows and shows the no-data view. An empty
                    // later page only shows a toast and keeps pageNo, so the next load-more asks
                    // for the same page again.
                    if(pageNo <= 1){

                        if(adapter != null){
                            adapter.clear();
                        }
                        showNoDataView();
                    }else{
                        CommonUtils.showToast(R.string.attention_no_more_demand);
                        dismissNoData();
                    }
                }
                // 0: finished successfully
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            // pageNo is left unchanged on failure, so a retry requests the same page.
            @Override
            public void onFailed(Call call, ErrorResponse error) {
                // 1: finished with failure
                refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean isFirst) {
        // Resetting pageNo makes the response handler rebuild the adapter instead of appending.
        pageNo = 1;
        loadGoods();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean isFirst) {
        // Load-more keeps pageNo, which already points past the last page received.
        loadGoods();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int actionType, Bundle bundle) {

    }
}
