/*
 * Fragment that shows a pull-to-refresh, paged list of articles of one type, with a category bar
 * above it driven by NewsFilterController. Each refresh resets paging to the first page and calls
 * loadNews. loadNews replaces the adapter on page 1, appends on later pages, and advances page
 * only when items arrive. Category taps from the bar and its popup set menuId and trigger a
 * refresh, so the next request carries that category. Type 4 needs a logged-in user: a refresh
 * asks for login instead of loading, and login-state events either reload or clear the list.
 */
package com.tl.news.feed;

import retrofit2.Call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.NewsRecommendStatusEvent;
import com.tl.commonlibrary.event.UpdateUserEvent;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.NewsBean;
import com.tl.commonlibrary.ui.beans.NewsMenu;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;
import com.tl.news.R;
import com.tl.news.api.NewsApi;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文章列表页面
 */

public class NewsFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener,NewsMenuAdapter.FilterListener,FilterPopup.PopupListener
{


    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private int type;
    private NewsFilterController filterController;

    private String content;
    private NewsListAdapter adapter;
    /**
     * Next page to request; reset to 1 before each fresh load and advanced after each non-empty
     * page.
     */
    private int page = 1;
    /**
     * Category id sent with every request; it stays -1 until a category is chosen.
     */
    private long menuId = -1;

    //获取frag的新实例
    public static NewsFragment newInstance(int type, String content)
    {
        // These keys are read back in onCreateView, so the two places must use the same names.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("content", content);
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //类型3新实例
    public static NewsFragment newTypeThree(String content)
    {
        return newInstance(3, content);
    }


    //类型5新实例
    public static NewsFragment newTypeFive(String content)
    {
        return newInstance(5, content);
    }

    //类型4新实例
    public static NewsFragment newTypeFour(String content)
    {
        return newInstance(4, content);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        root = inflater.inflate(R.layout.frag_news, null, false);
        EventBusHelper.register(this);
        //获取类型
        type = getArguments().getInt("type");
        content = getArguments().getString("content");

        //加载数据
        refreshLayout = (PullToRefreshLayout) root.findViewById(com.tl.commonlibrary.R.id.listViewController);
        listView = (PullableListView) root.findViewById(com.tl.commonlibrary.R.id.listView);
        //刷新监听
        refreshLayout.setOnRefreshListener(this);
        // The first load is triggered by calling autoRefresh on the layout 200 ms after the view
        // is created, not by calling loadNews directly.
        refreshLayout.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                refreshLayout.autoRefresh();
            }
        }, 200);


        // The controller requests its menus from its own constructor; this fragment then registers
        // as both the bar listener and the popup listener.
        filterController = new NewsFilterController(context, (ViewGroup) findViewById(R.id.layout_frag_news), type);
        filterController.setPopupListener(this);
        filterController.setFilterListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewsRecommendStatusEvent event)
    {
        // Only type 4 lists react, and only to status -1; the menus and the first page are
        // reloaded together.
        if (type == 4 && event.status == -1)
        {
            filterController.reload();
            page = 1;
            loadNews();
        }
    }

    //更新用户信息的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateUserEvent event)
    {
        if (type == 4)
        {
            if (event.refresh)
            {
                filterController.reload();
                page = 1;
                loadNews();
            }
            else
            {
                // Without refresh, only the current rows are cleared and nothing is requested.
                if (adapter != null)
                {
                    adapter.clear();//更新UI
                }
            }
        }
    }

    //加载
    private void loadNews()
    {

        NewsApi.getNewsList(type, menuId, content, page, new RequestListener<BaseBean<PageBean<ArrayList<NewsBean>>>>()
        {
            @Override
            public void onFailed(Call<BaseBean<PageBean<ArrayList<NewsBean>>>> call, ErrorResponse error)
            {
                // Failure passes 1 to refreshFinish, where every other finishing path passes 0;
                // page is left unchanged, so the same page is requested next time.
                refreshLayout.refreshFinish(1);
            }

            @Override
            public void onSuccess(Call<BaseBean<PageBean<ArrayList<NewsBean>>>> call, BaseBean<PageBean<ArrayList<NewsBean>>> obj)
            {
                // A reply that arrives after the fragment has lost its context is dropped, and
                // refreshFinish is not called for it.
                if (getContext() == null)
                {
                    return;
                }
                if (obj.data != null)
                {
                    ArrayList<NewsBean> list = obj.data.list;
                    if (list == null || list.isEmpty())
                    {
                        // An empty page 1 clears the old rows and shows the empty view; an empty
                        // later page only tells the user that everything has loaded and leaves
                        // page unchanged.
                        if (page <= 1)
                        {
                            if (adapter != null)
                            {
                                adapter.clear();
                            }
                            showNoDataView();
                        }
                        else
                        {
                            CommonUtils.showToast(com.tl.commonlibrary.R.string.all_loaded);
                        }
                    }
                    else
                    {
                        //第一页，重新加载
                        if (page <= 1)
                        {
                            // Page 1 builds a new adapter carrying the list type, so
                            // NewsListAdapter can work out which type to use for login checks and
                            // the detail screen.
                            adapter = new NewsListAdapter(context, obj.data.list);
                            adapter.setListType(type);//设置列表类型
                            listView.setAdapter(adapter);
                            dismissNoData();
                        }
                        //加载更多
                        else
                        {
                            adapter.addData(obj.data.list);
                        }
                        // Example: after pages 1 and 2 have loaded, page is 3, so the next
                        // onLoadMore asks for page 3.
                        page += 1;
                    }
                }
                refreshLayout.refreshFinish(0);
            }
        });
    }

    //刷新
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean b)
    {
        //如果没有登录，进行登录检查
        if (type == 4 && UserSession.isLoggedOut())
        {
            // For a logged-out type 4 list nothing is loaded; the login screen is opened only when
            // b is false, and the refresh is finished in either case.
            if (!b)
            {
                MainAppInterface appInterface = PluginManager.get().getMainAppEntrance();
                if (appInterface != null)
                {
                    appInterface.login(context);
                }
            }
            refreshLayout.refreshFinish(0);
        }
        else
        {
            //如果还没有显示过分类列表，添加一个新的
            //只添加一次列表
            filterController.refreshIfNeeded();
            // Resets paging so the reply replaces the list rather than being appended to it.
            page = 1;
            loadNews();
        }
    }

    //加载更多
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean b)
    {
        // Continues from the current page without resetting it.
        loadNews();
    }

    public boolean handleTouch(MotionEvent event)
    {
        // True only when a popup was open and has now been closed, which lets the caller consume
        // the touch.
        return this.filterController != null && this.filterController.handleTouch(event);
    }


    ///////////////////////////////////////////////////////////////////////////
    // 接受事件
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View view)
    {

    }

    //分类监听
    @Override
    public void onItemSelected(NewsMenu menu, boolean reload)
    {
        // Called from the popup, whose adapter always passes reload as true: the controller
        // confirms the pending top menu, and the chosen sub-entry's id becomes the filter.
        if (filterController != null)
        {
            filterController.commitMenu(menu);
        }
        if (reload)
        {
            this.menuId = menu.getId();
            refreshLayout.autoRefresh();
        }
    }

    //分类筛选监听
    @Override
    public void onFilterSelected(NewsMenu menu, boolean reload)
    {
        if (filterController != null)
        {
            // Called from the bar: the tapped menu is only marked as pending, and reload is true
            // only for a menu without sub-menus, which then filters at once.
            filterController.previewMenu(menu);
        }
        if (reload)
        {
            this.menuId = menu.getId();
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onExternalVisit(Bundle bundle)
    {
        super.onExternalVisit(bundle);
        // Only the search content changes here; autoRefresh sends the new content through the
        // normal refresh path.
        content = bundle.getString("content");
        refreshLayout.autoRefresh();
    }

}
