/*
 * Shows a withdrawal summary header above a paged list of withdrawal records. start opens the
 * screen only when UserSession confirms a login. Loading is chained: loadWithdrawCashInfo fills
 * the header and adds it once, then optionally calls loadRecords for pageIndex. Pull-to-refresh
 * resets paging to page 1. A successful return from the bank account screen reloads only the
 * header.
 */
package com.tl.cn2401.user.wallet.withdraw;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.UserSession;
import com.tl.cn2401.user.wallet.withdraw.adapter.WithdrawRecordAdapter;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.WithdrawCashInfo;
import com.tl.commonlibrary.ui.beans.WithdrawRecord;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;

import java.util.ArrayList;

public class WithdrawCashActivity extends BaseFragmentActivity implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Matches the request code 1 that BankAccountSettingActivity.startForResult uses.
     */
    public static final int REQUEST_CODE_SETTING = 1;

    public static void start(Context context) {
        if(UserSession.ensureLoggedIn(context)) {
            context.startActivity(new Intent(context, WithdrawCashActivity.class));
        }
    }

    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private WithdrawRecordAdapter adapter;
    private WithdrawCashHeader header;
    private ArrayList<WithdrawRecord> records;
    /**
     * Next page to request; a value of 1 makes the arriving page replace the list instead of
     * appending.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withdraw_cash);
        setTitle(R.string.withdraw_cash);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.listViewController);
        listView = (PullableListView) findViewById(R.id.listView);
        header = new WithdrawCashHeader(this);

        refreshLayout.setRefreshBackground(R.color.base_yellow);
        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.setRefreshLoadingBackground(R.color.white);
        refreshLayout.setOnRefreshListener(this);

        records = new ArrayList<>();
        adapter = new WithdrawRecordAdapter(this, records);
        listView.setAdapter(adapter);
        showLoading();
        loadWithdrawCashInfo(true);
    }

    public void refresh() {
        refreshLayout.autoRefresh();
    }

    private void loadWithdrawCashInfo(final boolean loadRecords) {
        Net.withdrawCashInfo(new RequestListener() {
            @Override
            public void onSuccess(Call request, Object result) {
                onCashInfoLoaded(request, (BaseBean<WithdrawCashInfo>) result);
            }

            public void onCashInfoLoaded(Call<BaseBean<WithdrawCashInfo>> request, BaseBean<WithdrawCashInfo> bean) {
                header.setCashInfo(bean.data);
                // The header view is added only once, and later loads just update its contents
                // through setCashInfo.
                if(listView.getHeaderViewsCount() <= 0) listView.addHeaderView(header.getHeadView());

                // When records follow, the loading indicator stays up until loadRecords finishes.
                if(loadRecords) loadRecords();
                else dismissLoading();
            }

            @Override
            public void onFailed(Call request, ErrorResponse response) {
                // finishRefresh gets 1 on failure or an empty page and 0 only after a page with
                // records.
                refreshLayout.finishRefresh(1);
                dismissLoading();
            }
        });
    }

    private void loadRecords() {
        Net.withdrawRecordList(pageIndex, new RequestListener() {
            @Override
            public void onSuccess(Call request, Object result) {
                onRecordsLoaded(request, (BaseBean<PageBean<ArrayList<WithdrawRecord>>>) result);
            }

            public void onRecordsLoaded(Call<BaseBean<PageBean<ArrayList<WithdrawRecord>>>> request, BaseBean<PageBean<ArrayList<WithdrawRecord>>> bean) {
                // empty?
                if(bean.data == null
                        || bean.data.list == null
                        || bean.data.list.isEmpty()){
                    // An empty page leaves the list and pageIndex unchanged; the toast appears
                    // only past the first page, e.g. an empty page 3.
                    refreshLayout.finishRefresh(1);
                    if(pageIndex > 1)
                        UiUtils.showToast(R.string.attention_no_more_withdraw_cash_record);
                } else {
                    // Page 1 clears the old records before adding, and later pages append.
                    if(pageIndex <= 1) adapter.clear();
                    adapter.addData(bean.data.list);

                    if(adapter.getDataSize() > 0) header.setRecordVisibility(View.VISIBLE);
                    else header.setRecordVisibility(View.GONE);

                    // e.g. after page 1 loads, pageIndex becomes 2 and the next loadRecords asks
                    // for page 2.
                    pageIndex++;
                    refreshLayout.finishRefresh(0);
                }
                dismissLoading();
            }

            @Override
            public void onFailed(Call request, ErrorResponse response) {
                refreshLayout.finishRefresh(1);
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int type, Bundle params) {

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean loadMore) {
        // Resetting first makes the first page clear the list when it arrives.
        pageIndex = 1;
        loadWithdrawCashInfo(true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean last) {
        loadRecords();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_SETTING:
                if(resultCode == RESULT_OK){
                    showLoading();
                    // false reloads only the header; the loaded records stay as they are.
                    loadWithdrawCashInfo(false);
                }
                break;
        }
    }
}
