/*
 * Adapter for the top category bar that tracks three selections: the pending menu just tapped, the
 * confirmed menu, and the previous confirmation to roll back to. Tapping a menu reports it to the
 * filter listener. When the menu has sub-menus, the tap also opens a FilterPopup of them, and the
 * choice there comes back through the popup listener. applySelection either confirms the pending
 * menu or restores the previous one, closing any open popup and redrawing.
 */
package com.tl.news.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.NewsMenu;
import com.tl.news.R;

import java.util.List;

/**
 * 文章菜单筛选适配器
 */

public class NewsMenuAdapter extends BaseListAdapter implements CompoundButton.OnCheckedChangeListener
{

    public interface FilterListener
    {
        void onFilterSelected(NewsMenu menu, boolean commit);
    }

    /**
     * Created on the first popup and reused afterwards.
     */
    private FilterPopup popup;
    private FilterListener filterListener;
    private FilterPopup.PopupListener popupListener;
    private NewsMenu pendingMenu;
    private NewsMenu confirmedMenu;
    /**
     * Last confirmed menu; applySelection(false) sets confirmedMenu back to it.
     */
    private NewsMenu previousMenu;
    private boolean hasSubMenus = false;

    public NewsMenuAdapter(Context context, List<NewsMenu> menus)
    {
        super(context, menus, R.layout.item_news_filter_menu);
        for (NewsMenu menu : menus)
        {
            List<NewsMenu> subMenus = menu.getCategoryList();
            if (subMenus == null || subMenus.isEmpty())
            {
                continue;
            }
            // One flag for the whole bar: if any menu has sub-menus, every item gets the triangle.
            hasSubMenus = true;
            // Each menu with sub-menus gets an extra entry from obtainOptionAll inserted at the
            // front, so it heads the popup list.
            subMenus.add(0, menu.obtainOptionAll());
        }
    }

    public void setFilterListener(FilterListener listener)
    {
        this.filterListener = listener;
    }

    public void setPopupListener(FilterPopup.PopupListener listener)
    {
        this.popupListener = listener;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {

    }

    @Override
    protected void getView(ViewHolder holder, Object  item, int position, View convertView, boolean isScrolling, int viewType, ViewGroup parent)
    {
        NewsMenu menu = (NewsMenu) item;
        bindItem(holder, menu, position, convertView, isScrolling, viewType, parent);
    }

    protected void bindItem(ViewHolder holder, NewsMenu menu, int position, View convertView, boolean isScrolling, int viewType, ViewGroup parent)
    {
        TextView cBox = (TextView) holder.findViewById(R.id.menuCBox);
        cBox.setOnClickListener(this);
        cBox.setTag(R.id.tag_id, menu);
        cBox.setText(menu.getName());


        // Matching is by id, and the pending menu is checked first; since setPendingMenu clears
        // confirmedMenu, only the pending id is highlighted while a choice is pending.
        if (this.pendingMenu != null && this.pendingMenu.getId() == menu.getId())
        {
            cBox.setSelected(true);
        }
        else if (this.confirmedMenu != null && this.confirmedMenu.getId() == menu.getId())
        {
            cBox.setSelected(true);
        }
        else
        {
            cBox.setSelected(false);
        }

        if (hasSubMenus)
        {
            cBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.slect_news_menu_triangle, 0);
        }
        else
        {
            cBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.menuCBox)
        {
            Object object = view.getTag(R.id.tag_id);
            if (object instanceof NewsMenu)
            {
                //如果已经显示了popup，关闭它
                if (popup != null && popup.isShowing())
                {
                    // A tap while the popup is open only closes it, without reporting the tapped
                    // menu.
                    popup.dismiss();
                }
                else
                {
                    //通知filter点击了一个操作
                    List<NewsMenu> subMenus = ((NewsMenu) object).getCategoryList();
                    boolean menuHasSubMenus = subMenus != null && !subMenus.isEmpty();
                    // A menu without sub-menus is committed at once; one with sub-menus is
                    // reported uncommitted and waits for a choice in the popup.
                    boolean commit = !menuHasSubMenus;
                    if (filterListener != null)
                    {
                        filterListener.onFilterSelected((NewsMenu) object, commit);
                    }

                    //如果还有子目录可供选择，展示二级菜单
                    if (menuHasSubMenus)
                    {
                        showPopup(view, (NewsMenu) object);
                    }
                }
            }
        }
    }

    private void showPopup(View anchor, NewsMenu menu)
    {
        List<NewsMenu> menus = menu.getCategoryList();
        if (popup == null)
        {
            popup = new FilterPopup(context);
        }
        else if (popup.isShowing())
        {
            popup.dismiss();
        }
        // setMenus must come before setPopupListener, since the popup passes the listener only to
        // an adapter that already exists.
        popup.setMenu(menu);
        popup.showBelow(anchor);
        popup.setMenus(menus);
        popup.setPopupListener(popupListener);
    }


    public void setPendingMenu(NewsMenu menu)
    {
        this.pendingMenu = menu;
        this.confirmedMenu = null;
        notifyDataSetChanged();
    }

    public void commitMenu(NewsMenu menu)
    {
        this.applySelection(true);
    }

    public boolean applySelection(boolean confirm)
    {
        //确认已经选中的
        if (confirm)
        {
            // Example: pending A becomes both confirmed and previous, so a later rollback returns
            // to A.
            confirmedMenu = pendingMenu;
            previousMenu = confirmedMenu;
        }
        else
        {
            // Rolling back: confirmedMenu returns to the last confirmed value, or to null if
            // nothing has been confirmed yet.
            this.confirmedMenu = previousMenu;
        }
        this.pendingMenu = null;
        boolean popupShowing = popup != null && popup.isShowing();
        if (popupShowing)
        {
            popup.dismiss();
            // After closing, the popup's parent menu is unselected and the bar is redrawn; when no
            // popup was open, no redraw happens here.
            if (popup.getMenu() != null)
            {
                popup.getMenu().setUnSelect();
                notifyDataSetChanged();
            }
        }
        // True means a popup was just closed, which handleTouch callers use to consume the touch.
        return popupShowing;
    }
}
