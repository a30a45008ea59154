/*
 * Feeds a ViewPager a fixed list of prebuilt page views. Each page is added to the container when
 * it is instantiated and removed when it is destroyed, and the view itself acts as the page's key
 * object.
 */
package com.tl.cn2401.other.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
    /**
     * The page views are indexed by position. The list is kept by reference, so its current size
     * is the page count.
     */
    private List<View> pages;

    public GuidePagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // This matches because instantiateItem returns the page view itself as its key.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }
}
