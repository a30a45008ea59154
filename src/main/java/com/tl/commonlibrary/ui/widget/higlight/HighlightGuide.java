package com.tl.commonlibrary.ui.widget.higlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A first-use guide: dims the anchor view's area, leaves holes over the highlighted views and
 * shows a tip layout beside each of them, placed by its OnPositionCallback. A tap anywhere tells
 * the OnGuideClickListener; remove() takes the guide away.
 */
public class HighlightGuide extends FrameLayout {

    /** Where a tip layout goes, in pixels from the anchor's edges; set by OnPositionCallback. */
    public static class MarginInfo {
        public float leftMargin;
        public float topMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    public interface OnPositionCallback {
        /**
         * @param offsetX  space between the highlighted view and the anchor's right edge
         * @param offsetY  space between the highlighted view and the anchor's bottom edge
         * @param rectF    the highlighted view's bounds within the anchor
         * @param marginInfo to be filled with the tip layout's position
         */
        void onPosition(float offsetX, float offsetY, RectF rectF, MarginInfo marginInfo);
    }

    public interface OnGuideClickListener {
        void onGuideClick();
    }

    private static class Highlight {
        int viewId;
        int layoutId;
        OnPositionCallback callback;
        RectF rect;
    }

    private final List<Highlight> highlights = new ArrayList<>();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View anchor;
    private OnGuideClickListener guideClickListener;

    public HighlightGuide(Context context) {
        super(context);
        setWillNotDraw(false);
        maskPaint.setColor(0xaa000000);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideClickListener != null) {
                    guideClickListener.onGuideClick();
                }
            }
        });
    }

    /** The view the guide covers; the guide is added to it, or to its window if it is no group. */
    public HighlightGuide anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    /** Highlights the view with viewId and shows layoutId where the callback places it. */
    public HighlightGuide addHighlight(int viewId, int layoutId, OnPositionCallback callback) {
        Highlight highlight = new Highlight();
        highlight.viewId = viewId;
        highlight.layoutId = layoutId;
        highlight.callback = callback;
        highlights.add(highlight);
        return this;
    }

    public HighlightGuide setOnGuideClickListener(OnGuideClickListener listener) {
        this.guideClickListener = listener;
        return this;
    }

    private ViewGroup container() {
        return anchor instanceof ViewGroup ? (ViewGroup) anchor : (ViewGroup) anchor.getRootView();
    }

    public void show() {
        if (anchor == null || getParent() != null) {
            return;
        }
        ViewGroup container = container();
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        post(new Runnable() {
            @Override
            public void run() {
                placeTips();
            }
        });
    }

    public void remove() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void placeTips() {
        ViewGroup container = container();
        int[] containerLocation = new int[2];
        container.getLocationInWindow(containerLocation);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Highlight highlight : highlights) {
            View target = container.findViewById(highlight.viewId);
            if (target == null) {
                continue;
            }
            int[] location = new int[2];
            target.getLocationInWindow(location);
            float left = location[0] - containerLocation[0];
            float top = location[1] - containerLocation[1];
            highlight.rect = new RectF(left, top, left + target.getWidth(), top + target.getHeight());
            MarginInfo info = new MarginInfo();
            if (highlight.callback != null) {
                highlight.callback.onPosition(container.getWidth() - highlight.rect.right,
                        container.getHeight() - highlight.rect.bottom, highlight.rect, info);
            }
            View tip = inflater.inflate(highlight.layoutId, this, false);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) info.leftMargin;
            params.rightMargin = (int) info.rightMargin;
            if (info.bottomMargin != 0) {
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = (int) info.bottomMargin;
            } else {
                params.gravity = Gravity.TOP;
                params.topMargin = (int) info.topMargin;
            }
            addView(tip, params);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        for (Highlight highlight : highlights) {
            if (highlight.rect != null) {
                canvas.drawRect(highlight.rect, clearPaint);
            }
        }
        canvas.restoreToCount(layer);
    }
}
