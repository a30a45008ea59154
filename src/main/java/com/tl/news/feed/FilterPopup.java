/*
 * Drop-down window that lists a menu's sub-entries under an anchor view and passes taps on them to
 * a listener through its list adapter. A caller sets the parent menu with setMenu and shows the
 * window. It then supplies the entries with setMenus, and only after that the listener, because
 * setPopupListener has no adapter to hand it to until setMenus has built one. Dismissing the
 * window by any path sets the hosting window's alpha back to fully opaque.
 */
package com.tl.news.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.beans.NewsMenu;
import com.tl.commonlibrary.ui.widget.CustomListView;
import com.tl.news.R;

import java.util.List;

/**
 * 自定义popup
 */

public class FilterPopup extends PopupWindow implements View.OnClickListener
{

    /**
     * Receives a tapped sub-entry; NewsMenuPopupAdapter, the only adapter this popup builds,
     * always passes true as the second argument.
     */
    public interface PopupListener
    {
        void onItemSelected(NewsMenu menu, boolean confirm);
    }

    private CustomListView listView;
    private Context context;
    private NewsMenuPopupAdapter menuAdapter;
    /**
     * Parent menu whose sub-entries are shown; NewsMenuAdapter reads it back after closing the
     * popup so it can unselect it.
     */
    private NewsMenu menu;

    public FilterPopup(Context context)
    {
        this.context = context;
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View root = LayoutInflater.from(context).inflate(R.layout.pop_news_menu, null, false);
        this.setContentView(root);

        listView = (CustomListView) root.findViewById(R.id.phoneLView);
        // A non-null background together with outside-touchable lets a touch outside the window
        // dismiss it, while the window itself stays non-focusable.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(true);
        this.setFocusable(false);
        this.setTouchable(true);
        this.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // The cast requires the context given to the constructor to be an Activity,
                // otherwise dismissing throws ClassCastException.
                DeviceUtils.setWindowAlpha((Activity) FilterPopup.this.context, 1f);
            }
        });
    }

    public void showBelow(View anchor)
    {
        this.showAsDropDown(anchor);
    }

    public NewsMenu getMenu()
    {
        return menu;
    }

    public void setMenu(NewsMenu menu)
    {
        this.menu = menu;
    }


    public void setPopupListener(PopupListener listener)
    {
        // Before setMenus has run there is no adapter, so the listener is dropped rather than
        // stored.
        if (menuAdapter != null)
            menuAdapter.setItemListener(listener);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setMenus(List<NewsMenu> menus)
    {
        // Each call builds a fresh adapter, so any listener given earlier must be set again
        // afterwards.
        menuAdapter = new NewsMenuPopupAdapter(context, menus);
        listView.setAdapter(menuAdapter);
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        this.dismiss();

    }
}
