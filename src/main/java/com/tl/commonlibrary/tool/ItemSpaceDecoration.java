/*
 * Adds a fixed top gap, in pixels, to every RecyclerView item except the one at layout position 0,
 * so spacing appears only between items and never above the first.
 */
package com.tl.commonlibrary.tool;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public ItemSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) != 0) {
            outRect.top = spacing;
        }
    }
}
