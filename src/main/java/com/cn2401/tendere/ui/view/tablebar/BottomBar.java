/*
 * Horizontal strip of BottomBarTabs with equal widths. addItem numbers each tab by the order it
 * was added and wires its click to change the selection. currentPosition starts at 0, matching the
 * tab that setTabPosition(0) marks selected. On a change, the listener hears onTabSelected and
 * then onTabUnselected for the previous tab.
 */
package com.cn2401.tendere.ui.view.tablebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar. A tap on another tab reports onTabSelected(new, previous) after marking it;
 * a tap on the current one reports onTabReselected.
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<BottomBarTab>();
    private OnTabSelectedListener listener;
    /**
     * This is only valid once at least one tab has been added, because tabs.get(pre) treats it as
     * a real index.
     */
    private int currentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = tab.getTabPosition();
                // Tapping the current tab leaves the look of every tab unchanged.
                if (currentPosition == pos) {
                    if (listener != null) {
                        listener.onTabReselected(pos);
                    }
                } else {
                    int pre = currentPosition;
                    currentPosition = pos;
                    // The new tab is marked before the previous one is cleared.
                    tab.setSelected(true);
                    tabs.get(pre).setSelected(false);
                    if (listener != null) {
                        listener.onTabSelected(pos, pre);
                        listener.onTabUnselected(pre);
                    }
                }
            }
        });
        // The position equals tabs.size() before the add, so positions run 0, 1, 2 in the order
        // added; for the first tab this call also selects it.
        tab.setTabPosition(tabs.size());
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tabs.add(tab);
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Taps the tab at position, after the current event has been handled.
     */
    public void setCurrentItem(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                // Out-of-range positions are ignored. A position equal to the current tab gives
                // onTabReselected, not onTabSelected.
                if (position >= 0 && position < tabs.size()) {
                    tabs.get(position).performClick();
                }
            }
        });
    }

    public BottomBarTab getItem(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index < 0 || index >= tabs.size()) {
            return null;
        }
        return tabs.get(index);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
