/*
 * A paged list of system notices for the current user, reloaded as page 1 on every resume,
 * pull-to-refresh, retry and clear-all. A refresh drops the adapter so the next response builds a
 * fresh one, while load-more appends to it. Tapping a notice opens SystemMessageDetailActivity
 * with a web URL built from the notice id and user id. The clear-all action is available only when
 * the last load returned items. On finish an UpdateUserEvent is posted so listeners can refresh
 * their state.
 */
package com.tl.cn2401.user.msg;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.UserSession;
import com.tl.cn2401.user.adapter.MessageAdapter;
import com.tl.commonlibrary.event.UpdateUserEvent;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.MessageBean;
import com.tl.commonlibrary.ui.widget.ConfirmPopupWindow;
import com.tl.commonlibrary.ui.widget.StateView;
import com.tl.commonlibrary.ui.widget.TitleBar;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SystemMessageActivity extends BaseFragmentActivity implements StateView.OnRetryClickListener,
        PullToRefreshLayout.OnRefreshListener {
    private ConfirmPopupWindow deleteDialog;
    private StateView stateView;
    private MessageAdapter adapter;

    PullToRefreshLayout refreshLayout;
    PullableListView listView;
    /**
     * Set from the adapter's item count after each successful load and gates the clear-all
     * confirmation.
     */
    boolean hasMessages;
    /**
     * The last page requested; onLoadMore increments it before loading and a failed load-more
     * decrements it back.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_msg);

        bindViews();

        setupTitleBar();
    }

    private void bindViews() {
        listView = (PullableListView) findViewById(R.id.listView);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.listViewController);
    }

    public static void start(Context context) {
        // Opens only when ensureLoggedIn returns true.
        if (UserSession.ensureLoggedIn(context)) {
            context.startActivity(new Intent(context, SystemMessageActivity.class));
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * setup the title bar
     */
    private void setupTitleBar() {
        deleteDialog = new ConfirmPopupWindow(this, true);
        stateView = StateView.create(this, true);

        getTitleBar().setTitle(R.string.the_announcement); // 系统消息
        getTitleBar().addAction(new TitleBar.TextAction(getResources().getString(R.string.clear_all)) {
            @Override
            public void onActionClick(View v) {
                deleteDialog.setMessage(R.string.deleteall_msg_hint);
                // The message and listener are still set when there are no messages, but the popup
                // only shows when there are.
                if (hasMessages) {
                    deleteDialog.showPopupWindow();
                }

                // Set on every tap, replacing the previous listener on the shared popup.
                deleteDialog.setOnConfirmListener(new ConfirmPopupWindow.OnConfirmListener() {
                    @Override
                    public void onConfirm(View view) {
                        showLoading();

                        Net.clearNotices("", true, new RequestListener<BaseBean>() {
                            @Override
                            public void onSuccess(Call<BaseBean> request, BaseBean bean) {
                                // update message
                                loadNotices(Long.valueOf(UserSession.getUserId()), 1, true);
                                // A successful clear triggers a page-1 refresh, which rebuilds the
                                // list and updates hasMessages.
                                dismissAll();
                            }

                            @Override
                            public void onFailed(Call request, ErrorResponse error) {
                                dismissAll();
                            }
                        });
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                });
            }
        });

        refreshLayout.setOnRefreshListener(this);

        stateView.setOnRetryClickListener(this);
    }

    @Override
    public void onFragmentTrigger(int what, Bundle data) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to this screen, such as after a notice is deleted in the detail
        // screen, so the list reflects the server.
        pageIndex = 1;
        loadNotices(Long.valueOf(UserSession.getUserId()), pageIndex, true);
    }

    private void loadNotices(Long memberId, int pageNumber, final boolean refresh) {
        if (refresh) {
            // Nulling the adapter makes the success callback create and set a new one instead of
            // appending.
            adapter = null;
        }

        showLoading();

        Net.findNotice(memberId, pageNumber, new RequestListener<BaseBean<PageBean<List<MessageBean>>>>() {
            @Override
            public void onSuccess(Call<BaseBean<PageBean<List<MessageBean>>>> request,
                                  BaseBean<PageBean<List<MessageBean>>> bean) {
                if (adapter == null) {
                    adapter = new MessageAdapter(SystemMessageActivity.this, bean.data.list, R.layout.user_msg_rv_item);
                    listView.setAdapter(adapter);
                } else {
                    adapter.addData(bean.data.list);
                }

                // Set again on every load. The listener reads the adapter field at tap time, so it
                // always uses the current adapter.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        SystemMessageDetailActivity.start(SystemMessageActivity.this,
                                String.format(Net.H5_NOTICE, adapter.getItem(position).getNoticeId())
                                        + "&memberId=" + UserSession.getUserId(),
                                adapter.getItem(position).getNoticeId());
                    }
                });

                if (refresh) {
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    refreshLayout.loadMoreFinish(0);
                }

                dismissAll();

                // Decides between the empty and content states from the total items held, not just
                // this page.
                if (adapter.getItemCount() < 1) {
                    stateView.showEmpty();
                    hasMessages = false;
                } else {
                    hasMessages = true;
                    stateView.showContent();
                }
            }

            @Override
            public void onFailed(Call request, ErrorResponse error) {
                dismissAll();

                // Keeps the index in step after a failed page; e.g. if page 2 fails, pageIndex
                // returns to 1 and the next load-more asks for page 2 again.
                if (!refresh) {
                    pageIndex--;
                }

                // Both the refresh and load-more indicators are closed, since this callback does
                // not track which one started the request.
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                refreshLayout.loadMoreFinish(0);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean fromHeader) {
        pageIndex = 1;
        loadNotices(Long.valueOf(UserSession.getUserId()), pageIndex, true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean fromFooter) {
        pageIndex++;
        loadNotices(Long.valueOf(UserSession.getUserId()), pageIndex, false);
    }

    @Override
    public void onRetryClick() {
        pageIndex = 1;
        loadNotices(Long.valueOf(UserSession.getUserId()), pageIndex, true);
    }

    @Override
    public void finish() {
        super.finish();

        // Posted after super.finish, so MessageFragment's UpdateUserEvent handler redraws its
        // icons.
        EventBus.getDefault().post(new UpdateUserEvent());
    }
}
