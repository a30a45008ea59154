package com.tl.commonlibrary.ui.widget.loopview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of strings. The item under the centre line is the selected one; dragging or
 * flinging moves the wheel, which then settles on a whole item and tells the listener its index.
 * By default the wheel loops (the last item is followed by the first); setNotLoop() stops it at
 * both ends.
 */
public class LoopView extends View {

    private static final int VISIBLE_COUNT = 7;
    private static final float LINE_SPACING = 2.0f;

    private final List<String> items = new ArrayList<>();
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureDetector gestureDetector;
    private ValueAnimator animator;

    private boolean loop = true;
    private float itemHeight;
    /** Index shown in the centre when the scroll offset is 0. */
    private int initPosition;
    /** Scroll offset in pixels; positive moves towards later items. */
    private float totalScrollY;

    OnItemSelectedListener onItemSelectedListener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWheel();
    }

    /**
     * Sets up paints and gestures. Called by the constructor; popups call it again before filling
     * the wheel, which is harmless.
     */
    public void initWheel() {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(0xff313131);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize);
        outerPaint.setColor(0xffafafaf);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        itemHeight = textSize * LINE_SPACING;
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    cancelAnimation();
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    totalScrollY = clampOffset(totalScrollY + distanceY);
                    invalidate();
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    scrollBy(velocityY);
                    return true;
                }
            });
        }
    }

    /** Same as initWheel(). */
    public void prepare() {
        initWheel();
    }

    /** Stops the wheel at its first and last item instead of wrapping round. */
    public void setNotLoop() {
        loop = false;
        totalScrollY = clampOffset(totalScrollY);
        invalidate();
    }

    /**
     * Replaces the items; null empties the wheel. The wheel goes back to the initial position
     * (clamped to the new size).
     */
    public void setItems(List<String> list) {
        cancelAnimation();
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (initPosition >= items.size()) {
            initPosition = items.isEmpty() ? 0 : items.size() - 1;
        }
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    /** Shows the item at position in the centre without telling the listener. */
    public void setInitPosition(int position) {
        cancelAnimation();
        if (position < 0) {
            position = 0;
        }
        if (!items.isEmpty() && position >= items.size()) {
            position = items.size() - 1;
        }
        initPosition = position;
        totalScrollY = 0;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Index of the item in the centre, or -1 when the wheel is empty. */
    public int getSelectedItem() {
        if (items.isEmpty()) {
            return -1;
        }
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        return normalize(index);
    }

    /**
     * Flings the wheel with the given vertical velocity (pixels per second; a downward fling,
     * positive velocity, moves towards earlier items), then settles on an item.
     */
    public void scrollBy(float velocityY) {
        float target = totalScrollY - velocityY * 0.25f;
        smoothScrollTo(clampOffset(Math.round(target / itemHeight) * itemHeight), 400);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (animator == null || !animator.isRunning())) {
            smoothScrollTo(clampOffset(Math.round(totalScrollY / itemHeight) * itemHeight), 150);
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_COUNT);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (items.isEmpty()) {
            return;
        }
        int steps = Math.round(totalScrollY / itemHeight);
        float remainder = totalScrollY - steps * itemHeight;
        int half = VISIBLE_COUNT / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + steps + i;
            if (!loop && (index < 0 || index >= items.size())) {
                continue;
            }
            String text = items.get(normalize(index));
            float y = centerY + i * itemHeight - remainder;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : outerPaint;
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text == null ? "" : text, centerX, baseline, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    private int normalize(int index) {
        int size = items.size();
        if (loop) {
            index %= size;
            return index < 0 ? index + size : index;
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    private float clampOffset(float offset) {
        if (loop || items.isEmpty()) {
            return offset;
        }
        float min = -initPosition * itemHeight;
        float max = (items.size() - 1 - initPosition) * itemHeight;
        return Math.max(min, Math.min(max, offset));
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void smoothScrollTo(float target, long duration) {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(totalScrollY, target);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                totalScrollY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                onSettled();
            }
        });
        animator.start();
    }

    /** Folds the offset into the initial position and reports the new selection. */
    private void onSettled() {
        if (items.isEmpty()) {
            return;
        }
        initPosition = getSelectedItem();
        totalScrollY = 0;
        invalidate();
        if (onItemSelectedListener != null) {
            final int index = initPosition;
            final OnItemSelectedListener listener = onItemSelectedListener;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onItemSelected(index);
                }
            });
        }
    }
}
