/*
 * State of one bottom-navigation tab: its index, its selected flag and weak references to its
 * root, icon, label and badge views. setSelected stores the flag and, while syncViews is true,
 * copies it onto the icon and label so their selected drawables follow. The views are held weakly,
 * so every reader checks that the reference and its target still exist. The setters replace
 * earlier references by clearing them first.
 */
package com.tl.cn2401.main;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 底部导航实体类
 */
public class NavigationItem {
    /**
     * 是否被选中
     */
    private boolean selected = false;
    /**
     * 是否可用
     */
    private boolean enabled = true;
    /**
     * 对应的 View 是否同步被选中状态
     */
    public boolean syncViews = true;

    /**
     * 导航索引
     */
    private int index;

    /**
     * 主View
     */
    private WeakReference<View> viewRef;

    /**
     * 图标View
     */
    private WeakReference<ImageView> iconRef;

    /**
     * 文字View
     */
    private WeakReference<TextView> labelRef;

    /**
     * 徽标View
     */
    private WeakReference<ImageView> badgeRef;

    /**
     * NavigationItem
     *
     * @param index 索引
     */
    public NavigationItem(int index) {
        // The index is fixed at construction. PageManager uses it as the fragment array slot and
        // the fragment tag.
        this.index = index;
    }

    /**
     * 获取是否被选中
     *
     * @return 是否被选中
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * 获取是否可用
     *
     * @return 是否可用
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 获取导航索引
     *
     * @return 导航索引
     */
    public int getIndex() {
        return index;
    }

    /**
     * 设置导航主View
     *
     * @param view view
     */
    public void setView(View view) {
        // Held weakly, so getView returns null once the view is gone or if setView was never
        // called.
        viewRef = new WeakReference<>(view);
    }

    /**
     * 获取导航主View
     *
     * @return 导航主View
     */
    public View getView() {
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * 设置导航主View可见性
     *
     * @param visible 是否可见
     */
    public void setViewVisible(boolean visible) {
        // setView must have run first, because viewRef itself is dereferenced without a check. A
        // collected view is skipped.
        View view = viewRef.get();
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置导航图标
     *
     * @param iconView 图标View
     */
    public void setIconView(ImageView iconView) {
        // The old reference object is cleared before it is replaced; the view it pointed to is not
        // touched.
        if (iconRef != null) {
            iconRef.clear();
            iconRef = null;
        }
        // Passing null stores a reference whose get() returns null, so later syncs skip the icon.
        iconRef = new WeakReference<>(iconView);
    }

    /**
     * 设置导航文字
     *
     * @param labelView 文字View
     */
    public void setLabelView(TextView labelView) {
        // Same replacement rule as for the icon.
        if (labelRef != null) {
            labelRef.clear();
            labelRef = null;
        }
        labelRef = new WeakReference<>(labelView);
    }

    /**
     * 设置导航徽标
     *
     * @param badgeView 徽标View
     */
    public void setBadgeView(AppCompatImageView badgeView) {
        // Accepts only AppCompatImageView but stores it as a plain ImageView reference.
        if (badgeRef != null) {
            badgeRef.clear();
            badgeRef = null;
        }
        badgeRef = new WeakReference<>(badgeView);
    }

    /**
     * 设置导航徽标可见性
     *
     * @param visible 是否可见
     */
    public void setBadgeVisible(boolean visible) {
        // Hidden badges use GONE, so they take no layout space.
        if (badgeRef != null && badgeRef.get() != null) {
            badgeRef.get().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置是否被选中
     *
     * @param selected 是否被选中
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        // With syncViews false only the flag changes, and the icon and label keep their previous
        // selected state.
        if (syncViews) {
            if (iconRef != null) {
                ImageView imageView = iconRef.get();
                if (imageView != null) {
                    imageView.setSelected(selected);
                }
            }
            if (labelRef != null) {
                TextView textView = labelRef.get();
                if (textView != null) {
                    textView.setSelected(selected);
                }
            }
        }
    }
}
