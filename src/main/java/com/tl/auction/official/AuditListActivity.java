/*
 * Lists auction audits page by page, filtered by an optional search keyword. A refresh resets
 * pageNo to 1, drops the adapter, takes a snapshot of the search text as keyword and calls
 * loadPage. It runs 300 ms after creation, from the search button, from the keyboard's search
 * action and after audit events. Load-more calls loadPage with the current pageNo. loadPage builds
 * a new AuditAdapter for page one or appends to it for later pages, advances pageNo only when the
 * page has items, and ends the pull state on both success and failure.
 */
package com.tl.auction.official;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tl.auction.R;
import com.tl.auction.common.event.AuditEvent;
import com.tl.auction.common.network.Net;
import com.tl.auction.official.adapter.AuditAdapter;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.AuctionAuditBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuditListActivity extends BaseFragmentActivity implements
        TextView.OnEditorActionListener, PullToRefreshLayout.OnRefreshListener {
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private AuditAdapter adapter;
    /**
     * The next page to request, starting at 1 and incremented only after a page that returned
     * items.
     */
    private int pageNo = 1;
    private EditText searchView;
    /**
     * Captured only in onRefresh, so editing the search box without refreshing does not change
     * what load-more requests.
     */
    private String keyword;

    public static void start(Context context) {
        Intent intent = new Intent(context, AuditListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onFragmentTrigger(int funcId, Bundle args) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_audit_list);
        setTitle(getString(R.string.auction_audit_title));
        // Registration happens before refreshLayout is assigned below, which is why onEvent checks
        // refreshLayout for null.
        EventBusHelper.register(this);
        searchView = (EditText) findViewById(R.id.searchEText);
        findViewById(R.id.searchBtn).setOnClickListener(this);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.listViewController);
        listView = (PullableListView) findViewById(R.id.listView);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(DeviceUtils.dpToPx(10, context));
        refreshLayout.setOnRefreshListener(this);
        searchView.setOnEditorActionListener(this);
        searchView.setOnClickListener(this);
        // The cursor shows only after the field is tapped (onClick), and is hidden again on any
        // touch-down or search.
        searchView.setCursorVisible(false);
        CommonUtils.addEmojiFilter(searchView);
        // The first load goes through autoRefresh, and so through onRefresh, which sets pageNo and
        // keyword before loadPage.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 300);
    }

    private void loadPage() {
        Net.auditList(keyword, pageNo, new RequestListener<BaseBean<PageBean<List<AuctionAuditBean>>>>() {
            @Override
            public void onSuccess(Call<BaseBean<PageBean<List<AuctionAuditBean>>>> call, BaseBean<PageBean<List<AuctionAuditBean>>> response) {
                // Example: a refresh with pageNo 1 gets 10 items, so a new adapter is created and
                // pageNo becomes 2. Load-more gets 10 more, which are appended, and pageNo becomes
                // 3. An empty reply then shows a toast and leaves pageNo at 3.
                if (response.data != null && response.data.list != null && response.data.list.size() > 0) {
                    dismissNoData();
                    if (pageNo <= 1) {
                        adapter = new AuditAdapter(context, response.data.list);
                        listView.setAdapter(adapter);
                    } else
                        adapter.addData(response.data.list);
                    pageNo++;
                } else {
                    // An empty first page clears any adapter and shows the no-data view; an empty
                    // later page only reports that there is nothing more.
                    if (pageNo <= 1) {
                        if (adapter != null)
                            adapter.clear();
                        showNoDataView();
                    } else {
                        CommonUtils.showToast(getString(R.string.attention_no_more_auction));
                        dismissNoData();
                    }
                }
                refreshLayout.finishLoading(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                // A failure leaves pageNo unchanged, so the next load-more asks for the same page
                // again.
                refreshLayout.finishLoading(PullToRefreshLayout.FAIL);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AuditEvent event) {
        AuditEvent.Type type = event.getType();
        // Only finished and garbage events trigger a refresh, 600 ms after the event arrives.
        if ((type == AuditEvent.Type.AUDIT_FINISHED || type == AuditEvent.Type.AUDIT_GARBAGE) && refreshLayout != null) {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            }, 600);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Hides the keyboard and then refreshes; onRefresh reads the current search text as the
        // new keyword.
        if (id == R.id.searchBtn) {
            hiddenKeyboard();
            searchView.setCursorVisible(false);
            refreshLayout.autoRefresh();
        } else if (id == R.id.searchEText)
            searchView.setCursorVisible(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hiddenKeyboard();
            searchView.setCursorVisible(false);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean isLastPage) {
        // down refresh
        pageNo = 1;
        // Clearing the adapter and the list removes stale rows immediately and makes loadPage
        // build a fresh adapter for page one.
        adapter = null;
        listView.setAdapter(null);
        // The text is trimmed, so a box containing only spaces searches with an empty keyword.
        keyword = searchView.getText().toString().trim();
        loadPage();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean isLastPage) {
        // load more
        loadPage();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's search action reuses the search button's path through performClick;
        // returning false leaves the event to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            findViewById(R.id.searchBtn).performClick();
        }
        return false;
    }
}
