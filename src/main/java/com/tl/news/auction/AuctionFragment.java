/*
 * Shows a paged, pull-to-refresh list of auction articles and gates each article's detail page
 * behind a one-off payment. Loads go through loadPage, which requests the current value of page:
 * onRefresh first resets it to 1, onLoadMore keeps it, and each non-empty response advances it by
 * one. The first load, retries from the empty view and reloads after an UpdateUserEvent all start
 * through refreshLayout.autoRefresh. Tapping a row opens the web page directly if the item is
 * paid. Otherwise the user must pass a login check, confirm in a dialog and complete a
 * PayController2 payment, after which the item is marked paid locally and its page opens.
 */
package com.tl.news.auction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.UpdateUserEvent;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.NewsAuctionBean;
import com.tl.commonlibrary.ui.web_tbs.WebActivity;
import com.tl.commonlibrary.ui.widget.ConfirmDialog;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.libmanager.PluginManager;
import com.tl.libpay.ui.PayController;
import com.tl.libpay.ui.PayController2;
import com.tl.news.R;
import com.tl.news.auction.adapter.AuctionAdapter;
import com.tl.news.api.NewsApi;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 拍卖
 */
public class AuctionFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    public static AuctionFragment newInstance() {
        Bundle args = new Bundle();
        AuctionFragment fragment = new AuctionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;

    private AuctionAdapter adapter;

    private ConfirmDialog dialog;

    /**
     * Number of the next page to request. When it is 1, the next response replaces the whole list.
     * It is advanced only after a non-empty page arrives, so an empty or failed load leaves it
     * unchanged and the same page is asked for again.
     */
    private int page = 1;// 页码

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.frag_develop, null);   //拍卖与研发布局一致

        // Registration is what lets onEvent receive UpdateUserEvent on the main thread.
        EventBusHelper.register(this);

        refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.listViewController);
        listView = (PullableListView) root.findViewById(R.id.listView);

        refreshLayout.setOnRefreshListener(this);

        // Loading is not started inline; the first load is requested through autoRefresh 300 ms
        // after the list view is created.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 300);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter exists only after a first page with data has arrived, so taps before
                // that are ignored.
                if (adapter == null) {
                    return;
                }
                NewsAuctionBean bean = (NewsAuctionBean) adapter.getItem(position);
                if (bean != null) {
                    // If checkLogin returns false, nothing more happens on this tap.
                    if (bean.isPaid()) {
                        // auctionUrl is a format string filled with the article ID.
                        WebActivity.start(context, String.format(NewsApi.auctionUrl, bean.getArticleId()));
                    } else {
                        if (PluginManager.get().getMainAppEntrance().checkLogin(context)) {
                            showPayDialog(bean, view);
                        }

                    }
                }

            }
        });

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void showPayDialog(final NewsAuctionBean bean, final View view) {
        // Only one confirm dialog is kept; any dialog still showing is dismissed before the field
        // is replaced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new ConfirmDialog(context);
        NumberUnit numberUnit = new NumberUnit(bean.getAuctionInfoLookCost());
        dialog.setMessage("是否支付" + numberUnit.get2F() + "元查看详情？");
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View v) {
                payForDetail(bean, view);
            }

            @Override
            public void onCancel(View v) {
            }
        });
        dialog.show();
    }

    private void payForDetail(final NewsAuctionBean bean, View view) {

        // The user may confirm after the fragment has detached, in which case no payment starts.
        // The cast below requires the host activity to be a BaseFragmentActivity.
        if (getActivity() == null) {
            return;
        }

        PayController2 payController = new PayController2((BaseFragmentActivity) getActivity());

        payController.setupProductType20(bean.getAuctionInfoLookCost(), String.valueOf(bean.getArticleId()));

        payController.setStepListener(new PayController.PayStepListener() {

            @Override
            public void onStep(int step) {

                CommonUtils.showToast("支付成功");
                bean.hasPaid();
                WebActivity.start(context, String.format(NewsApi.auctionUrl, bean.getArticleId()));

            }

            @Override
            public void onStepError(int step, String text, String message) {

                CommonUtils.showToast("页面已过期");
            }

            @Override
            public void onStepFailed(int step, String text, String message) {
            }
        });
        payController.showDialog(view, true, true, false, false);

    }

    @Override
    public void onNoDataClicked() {
        super.onNoDataClicked();
        // Tapping the empty view retries through the same refresh path used for the first load.
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateUserEvent event) {
        // The rows are cleared before reloading because their paid state can differ once the user
        // changes.
        if (adapter != null) {
            adapter.clear();
        }
        refreshLayout.autoRefresh();
    }

    private void loadPage() {
        dismissNoData();

        NewsApi.getAuctionList(page, new RequestListener<BaseBean<PageBean<ArrayList<NewsAuctionBean>>>>() {
            @Override
            public void onSuccess(Call<BaseBean<PageBean<ArrayList<NewsAuctionBean>>>> call, BaseBean<PageBean<ArrayList<NewsAuctionBean>>> result) {
                // A failed response, missing data and an empty list are all treated alike. On page
                // 1 they clear the list and show the empty view; on later pages they show the
                // all-loaded toast. For example, after pages 1 and 2 have loaded, page is 3; if
                // page 3 comes back empty, page stays at 3 and the toast appears.
                if (result.isSuccessful() && result.data != null && result.data.list != null && !result.data.list.isEmpty()) {
                    if (page == 1) {
                        // Page 1 builds a fresh adapter instead of appending, so a refresh drops
                        // every previously loaded row.
                        adapter = new AuctionAdapter(context, result.data.list);
                        listView.setAdapter(adapter);
                    } else {
                        // Reaching this branch requires an earlier page-1 success, which is what
                        // created the adapter.
                        adapter.addData(result.data.list);
                    }
                    page++;
                } else {
                    if (page == 1) {
                        if (adapter != null) {
                            adapter.clear();
                        }
                        showNoDataView();
                    } else {
                        CommonUtils.showToast(R.string.all_loaded);
                    }
                }
                // The layout is told the refresh succeeded even when no data came back; only
                // network failures below report 1.
                refreshLayout.refreshFinish(0);
            }

            @Override
            public void onFailed(Call<BaseBean<PageBean<ArrayList<NewsAuctionBean>>>> call, ErrorResponse response) {
                refreshLayout.refreshFinish(1);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean pullUpOrLoad) {
        // A pull-down refresh restarts paging, so the response replaces the list.
        page = 1;
        loadPage();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean pullUpOrLoad) {
        // Loading more reuses page, which already points past the last page received.
        loadPage();
    }
}
