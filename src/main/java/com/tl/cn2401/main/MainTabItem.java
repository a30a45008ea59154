/*
 * Holds the state of one main tab: a fixed index, whether it is selected, and weak references to
 * its root, icon, title and badge views. Because the references are weak, the views can be
 * collected, and each view access checks for a cleared reference. setSelected records the state
 * and, when updateViews is true, copies it onto the icon and title views.
 */
package com.tl.cn2401.main;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class MainTabItem {

    /**
     * Null until setItemView is called, and its target may be collected at any time afterwards.
     */
    private WeakReference<View> itemView;
    private WeakReference<ImageView> iconView;
    private WeakReference<TextView> titleView;
    private WeakReference<ImageView> badgeView;

    /**
     * When false, setSelected only records the state and leaves the icon and title views
     * untouched.
     */
    public boolean updateViews = true;

    private boolean selected = false;
    /**
     * Only read by isVisible. setItemVisible changes the root view's visibility, not this field.
     */
    private boolean visible = true;
    private int index;

    public MainTabItem(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getIndex() {
        return index;
    }

    /**
     * 直接设置引用
     */
    public void setItemView(View itemView) {
        this.itemView = new WeakReference<>(itemView);
    }

    public View getItemView() {
        if (itemView != null) {
            return itemView.get();
        }
        return null;
    }

    /**
     * 设置这一列视图是否可见
     */
    public void setItemVisible(boolean isVisible) {
        View item = itemView.get();
        if (item != null) {
            // GONE rather than INVISIBLE, so a hidden tab takes no space in the layout.
            item.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setIconView(ImageView imageView) {
        if (this.iconView != null) {
            // Clears the old reference before a new one replaces it.
            iconView.clear();
            iconView = null;
        }
        this.iconView = new WeakReference<>(imageView);
    }

    public void setTitleView(TextView textView) {
        if (this.titleView != null) {
            titleView.clear();
            titleView = null;
        }
        this.titleView = new WeakReference<>(textView);
    }

    public void setBadgeView(AppCompatImageView imageView) {
        if (this.badgeView != null) {
            this.badgeView.clear();
            this.badgeView = null;
        }
        this.badgeView = new WeakReference<>(imageView);
    }

    public void setBadgeVisible(boolean visible) {
        // Does nothing when no badge was set or its view has been collected.
        if (badgeView == null || badgeView.get() == null) return;
        badgeView.get().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSelected(boolean selected) {
        // The state is stored even when the views are gone, so isSelected stays accurate.
        this.selected = selected;
        if (updateViews) {
            if (iconView != null) {
                ImageView icon = iconView.get();
                if (icon != null) {
                    icon.setSelected(selected);
                }
            }
            if (titleView != null) {
                TextView title = titleView.get();
                if (title != null) {
                    title.setSelected(selected);
                }
            }
        }
    }
}
