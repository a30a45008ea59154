/*
 * Loads the category menu bar for one list type from the server and keeps it inserted at the top
 * of a container view. The constructor starts the first request. A reply that contains categories
 * inflates the bar once and replaces its adapter, copying in the filter and popup listeners held
 * here. The loading flag stops refreshIfNeeded from starting a second request while one is
 * pending. The remaining methods pass selection changes and touches on to the current adapter and
 * do nothing before one exists.
 */
package com.tl.news.feed;

import retrofit2.Call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.NewsMenu;
import com.tl.news.R;
import com.tl.news.api.NewsApi;

import java.util.List;

public class NewsFilterController
{
    private NewsMenuAdapter menuAdapter;
    private GridView menuGrid;
    private Context context;
    private ViewGroup container;
    private View menuView;
    private int type;
    private boolean loading = false;


    private NewsMenuAdapter.FilterListener filterListener;
    private FilterPopup.PopupListener popupListener;

    public NewsFilterController(Context context, ViewGroup container, int type)
    {
        this.context = context;
        this.container = container;
        this.type = type;
        loadMenus();
    }

    public void refreshIfNeeded()
    {
        // Reloads only when no request is pending and the bar has no data, for example after a
        // failure or an empty reply has left menuAdapter null.
        if (!loading && (menuAdapter == null || menuAdapter.isDataEmpty()))
        {
            reload();
        }
    }

    public void reload()
    {
        loadMenus();
    }


    private void showMenus(List<NewsMenu> menus)
    {
        // A null or empty list returns early, leaving any bar and adapter already shown as they
        // were.
        if (menus == null || menus.isEmpty())
        {
            return;
        }
        //如果还没有显示过分类列表，添加一个
        //只添加一次列表
        if (menuView == null)
        {
            //创建分类视图
            menuView = LayoutInflater.from(context).inflate(R.layout.layout_news_filter_menu, null);
            menuGrid = (GridView) menuView.findViewById(R.id.menuGView);
            if (menuView.getParent() == null)
            {
                // Index 0 puts the bar above the container's other children.
                container.addView(menuView, 0);
            }
        }
        // Listeners are copied only here, so ones set through the setters after a load reach only
        // adapters built by later loads.
        menuAdapter = new NewsMenuAdapter(context, menus);
        //设置监听接口
        menuAdapter.setPopupListener(popupListener);
        menuAdapter.setFilterListener(filterListener);
        // One column per menu keeps every category on a single row; for example, 4 menus give 4
        // columns.
        menuGrid.setNumColumns(menus.size());
        menuGrid.setAdapter(menuAdapter);
    }


    private void loadMenus()
    {
        loading = true;
        NewsApi.getArticleMenus(type, new RequestListener<BaseBean<List<NewsMenu>>>()
        {

            @Override
            public void onFailed(Call<BaseBean<List<NewsMenu>>> call, ErrorResponse error)
            {
                loading = false;
            }

            @Override
            public void onSuccess(Call<BaseBean<List<NewsMenu>>> call, BaseBean<List<NewsMenu>> obj)
            {
                if (obj.data != null && !obj.data.isEmpty())
                {
                    // Only the first entry of the reply is used, and its category list becomes the
                    // bar.
                    showMenus(obj.data.get(0).getCategoryList());
                }
                loading = false;
            }
        });

    }


    public void commitMenu(NewsMenu menu)
    {
        if (menuAdapter != null)
        {
            this.menuAdapter.commitMenu(menu);
        }
    }

    public void previewMenu(NewsMenu menu)
    {
        if (menuAdapter != null)
        {
            this.menuAdapter.setPendingMenu(menu);
        }
    }

    public void setFilterListener(NewsMenuAdapter.FilterListener filterListener)
    {
        this.filterListener = filterListener;
    }

    public void setPopupListener(FilterPopup.PopupListener popupListener)
    {
        this.popupListener = popupListener;
    }

    public boolean handleTouch(MotionEvent event)
    {
        if (this.menuAdapter != null)
        {
            // Passing false rolls the selection back and reports whether a popup was open, so the
            // caller can consume the touch.
            return this.menuAdapter.applySelection(false);
        }
        else
        {
            return false;
        }
    }
}
