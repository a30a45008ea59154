/*
 * Shows one small round dot per emoji page, with the current page's dot in the darker selected
 * colour. initIndicator must run first to build the dots. After that, playByStartPointToNext
 * recolours two of them as the page changes. Which dot is selected is held only in the dots'
 * backgrounds, not in a field.
 */
package com.js.im.chat.emotion.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tl.commonlibrary.tool.DeviceUtils;

/**
 * 表情分页指示器：一页一个圆点，当前页的圆点高亮
 */
public class EmojiIndicatorView extends LinearLayout {
    private static final int COLOR_SELECTED = Color.parseColor("#888888");
    private static final int COLOR_NORMAL = Color.parseColor("#DDDDDD");

    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * 按页数建立圆点，第一页选中
     */
    public void initIndicator(int count) {
        // Clearing first lets this run again when the page count changes without old dots piling
        // up; a count of 0 or less leaves the row empty.
        removeAllViews();
        int size = DeviceUtils.dpToPx(6, getContext());
        int margin = DeviceUtils.dpToPx(4, getContext());
        for (int i = 0; i < count; i++) {
            View point = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            point.setLayoutParams(params);
            point.setBackgroundDrawable(newPoint(i == 0));
            addView(point);
        }
    }

    /**
     * 从 startPosition 页切到 nextPosition 页
     */
    public void playByStartPointToNext(int startPosition, int nextPosition) {
        // Positions outside the built dots are ignored, for example a call before initIndicator or
        // after a shorter rebuild, where getChildAt would return null.
        if (startPosition < 0 || nextPosition < 0 || startPosition >= getChildCount() || nextPosition >= getChildCount()) {
            return;
        }
        getChildAt(startPosition).setBackgroundDrawable(newPoint(false));
        getChildAt(nextPosition).setBackgroundDrawable(newPoint(true));
    }

    /**
     * Each dot gets its own new drawable, so recolouring one dot never changes another.
     */
    private GradientDrawable newPoint(boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        return drawable;
    }
}
