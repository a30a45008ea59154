/*
 * Shows a row of tabs for a ViewPager, one TextView per adapter page, and draws a line under the
 * selected tab. The pager and the tabs stay in step both ways. A listener registered on the pager
 * calls setCurrentItem when the page changes, and a tap on a tab turns the pager and marks the tab
 * at once. setCurrentItem stores selectedPosition, which onDraw reads to place the line.
 * notifyDataSetChanged must run again whenever the adapter's pages change, because the tabs are
 * built once from the adapter.
 */
package com.tl.commonlibrary.ui.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tl.commonlibrary.R;

/**
 * A row of tabs for a ViewPager, one per page, titled with the adapter's page titles, with a line
 * under the selected one. A tap on a tab asks the OnTabSelectedListener (if any) and turns to that
 * page unless it says no. Scrollable tabs take their own width and the row scrolls; otherwise
 * the tabs share the width.
 */
public class TabPageIndicator extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        /** @return false to stay on the current page */
        boolean onTabSelected(int position);
    }

    /**
     * Holds the tab views. Its child index is the page position, which
     * getChildAt(selectedPosition) in onDraw relies on.
     */
    private final LinearLayout tabLayout;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager viewPager;
    /**
     * The caller's listener, which receives every pager event after the indicator has handled it.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * The listener actually registered on the pager. It is kept so it can be removed when another
     * pager is set.
     */
    private ViewPager.OnPageChangeListener pagerListener;
    private OnTabSelectedListener tabSelectedListener;
    private boolean scrollable;
    private int selectedPosition;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches tabLayout to the full width, so weighted tabs can share it.
        // setWillNotDraw(false) is needed, or a ViewGroup skips onDraw and no line is drawn.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(getResources().getColor(R.color.tab_indicator_selected));
        // The underline is 2dp tall and is drawn along the bottom edge of the view.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        // Setting the same pager again does nothing, not even rebuild the tabs.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null && pagerListener != null) {
            // Detaches from the old pager so its page changes no longer move these tabs.
            viewPager.removeOnPageChangeListener(pagerListener);
        }
        viewPager = pager;
        pagerListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tabs in step with swipes and with setCurrentItem calls made on the
                // pager from code.
                setCurrentItem(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        };
        pager.addOnPageChangeListener(pagerListener);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        // With no pager or no adapter, the row is left empty and nothing is selected.
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // Each tab gets 12dp of padding at the left and right. It matters most for scrollable
        // tabs, whose width is their text plus this padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null page title gives an empty tab instead of failing.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No listener means every tap turns the page. A listener returning false keeps
                    // both the pager and the tabs where they are.
                    if (tabSelectedListener == null || tabSelectedListener.onTabSelected(position)) {
                        viewPager.setCurrentItem(position);
                        // Marks the tab straight away instead of waiting for the pager's callback.
                        setCurrentItem(position);
                    }
                }
            });
            tabLayout.addView(tab, tabParams());
        }
        setCurrentItem(viewPager.getCurrentItem());
    }

    private LinearLayout.LayoutParams tabParams() {
        // Scrollable tabs wrap their content. Otherwise each tab gets width 0 and weight 1, so all
        // tabs get an equal share.
        return scrollable
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    /** Whether tabs keep their own width in a scrolling row (true) or share the width (false). */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        // Re-applies the params to tabs already built. Tabs built later read the flag in
        // notifyDataSetChanged, so the two calls can come in either order.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setLayoutParams(tabParams());
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    /** Marks the tab at position as selected and scrolls it into view. */
    public void setCurrentItem(int position) {
        // A position with no tab leaves every tab unselected, and onDraw then draws no line.
        selectedPosition = position;
        int selectedColor = getResources().getColor(R.color.tab_indicator_selected);
        int normalColor = getResources().getColor(R.color.tab_indicator_normal);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View child = tabLayout.getChildAt(i);
            child.setSelected(i == position);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? selectedColor : normalColor);
            }
        }
        final View tab = tabLayout.getChildAt(position);
        if (tab != null) {
            // Posted so the scroll uses tab positions from a finished layout. Right after
            // notifyDataSetChanged the new tabs have not been laid out yet.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab. For example, a tab with left 300 and width 100 in a
                    // 400px-wide view gives 300 - 150 = 150, which puts the tab at 150..250 on
                    // screen.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index outside the children, so a stale selectedPosition
        // draws nothing.
        View tab = tabLayout.getChildAt(selectedPosition);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
