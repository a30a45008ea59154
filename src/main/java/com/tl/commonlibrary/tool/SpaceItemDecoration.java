/*
 * Adds a fixed top gap to RecyclerView items.
 */
package com.tl.commonlibrary.tool;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 间隔
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The item at layout position 0 gets no offset, so gaps fall only between items and not
        // above the list.
        if (parent.getChildLayoutPosition(view) != 0) {
            outRect.top = spacing;
        }
    }

}
