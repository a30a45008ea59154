// Stand-in for tubb SwipeMenu's com.tubb.smrv.SwipeMenuLayout: a row holding a content view and a
// menu at its start and/or end (children with ids smContentView / smMenuViewLeft /
// smMenuViewRight, or else the first child is the content and the second the end menu).
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.tubb.smrv.listener.SwipeSwitchListener;

public abstract class SwipeMenuLayout extends FrameLayout {
    protected final Scroller scroller;
    protected View contentView;
    protected View beginMenu;
    protected View endMenu;
    protected boolean swipeEnable = true;
    protected SwipeSwitchListener swipeListener;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = childById("smContentView");
        beginMenu = childById("smMenuViewLeft");
        endMenu = childById("smMenuViewRight");
        if (contentView == null && getChildCount() > 0) contentView = getChildAt(0);
        if (endMenu == null && beginMenu == null && getChildCount() > 1) endMenu = getChildAt(1);
    }

    private View childById(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
    }

    public void setSwipeListener(SwipeSwitchListener listener) {
        swipeListener = listener;
    }

    /** Slides an open menu shut. */
    public abstract void smoothCloseMenu();
}
