/*
 * PagerAdapter over a prepared list of GridView pages. Each page's key object is the GridView
 * itself, which is added to the pager when instantiated and removed when destroyed. A null list
 * reports zero pages.
 */
package com.js.im.chat.emotion.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * 表情分页：每页一个GridView
 */
public class EmotionPagerAdapter extends PagerAdapter {
    private List<GridView> gridViews;

    public EmotionPagerAdapter(List<GridView> gridViews) {
        this.gridViews = gridViews;
    }

    @Override
    public int getCount() {
        return gridViews == null ? 0 : gridViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gridView = gridViews.get(position);
        // A GridView can have only one parent, so destroyItem must remove it before the same page
        // is instantiated again.
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
