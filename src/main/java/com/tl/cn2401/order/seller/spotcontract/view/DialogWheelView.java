/*
 * A vertical picker built on ScrollView. setItems pads the list with offset blank rows at each end
 * and adds one centred TextView per entry to an inner LinearLayout, sizing the wheel to 2*offset+1
 * rows. While the list moves, onScrollChanged recolours the row nearest the middle. When the
 * finger lifts, a polling Runnable waits for scrolling to stop, then snaps to the nearest row and
 * reports the choice. selectedPosition indexes the padded list, so getSeletedIndex subtracts
 * offset. A custom background draws two lines around the middle row and is rebuilt on every size
 * change.
 */
package com.tl.cn2401.order.seller.spotcontract.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tl.commonlibrary.tool.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogWheelView extends ScrollView {
    public static final String TAG = "DialogWheelView";

    public interface OnWheelViewListener {
        void onItemSelected(int id, String item);
    }

    private Context context;
    private LinearLayout itemContainer;
    /**
     * items
     */
    List<String> items;

    private List<String> getItems() {
        return items;
    }

    /**
     * 设置数据
     */
    public void setItems(List<String> list) {
        // The caller's list is copied, so later changes to it do not reach the wheel; old rows are
        // dropped before the new ones are built.
        items.clear();
        items.addAll(list);
        itemContainer.removeAllViews();

        // 前面和后面补全
        for (int i = 0; i < offset; i++) {
            // Blank rows let the first and last real entries scroll into the middle slot. With
            // offset 1, [A,B,C] becomes ["",A,B,C,""].
            items.add(0, "");
            items.add("");
        }

        populateItems();
        System.out.println("items的长度" + items.size());
    }

    /**
     * offset
     * 选中项上下各显示的item数目
     */
    int offset = 1;

    public int getOffset() {
        return offset;
    }

    /**
     * Must be called before setItems: both the padding count and visibleItemCount read offset
     * there, and no rows are rebuilt here.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * 显示数量
     */
    int visibleItemCount;

    /**
     * 选中的下标
     */
    int selectedPosition = 1;

    /**
     * 滚动逻辑
     */
    Runnable scrollChecker;

    /**
     * 滚动的y坐标
     */
    int lastScrollY;

    /**
     * 滚动时间间隔,检测停止和滚动
     */
    int scrollCheckInterval = 50;

    /**
     * 每个item的高度
     */
    int itemHeight = 0;

    /**
     * 两条分割线的y坐标
     */
    int[] lineBounds;

    Paint normalPaint;
    Paint highlightPaint;
    int viewWidth;

    /**
     * 滚动方向
     * -1:not scroll
     * 0:up
     * 1:down
     */
    private int scrollDirection = -1;

    private OnWheelViewListener listener;

    public DialogWheelView(Context context) {
        super(context);
        init(context);
    }

    public DialogWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialogWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;

        // Hides the ScrollView scroll bar so only the items and the divider lines show.
        this.setVerticalScrollBarEnabled(false); // 关闭滚动条

        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);

        this.addView(itemContainer);

        if (items == null) {
            items = new ArrayList<String>();
        }


        // Each run compares the current scroll Y with the value saved 50 ms earlier. Equal values
        // mean scrolling has stopped; otherwise the value is saved and the check is posted again.
        scrollChecker = new Runnable() {

            @Override
            public void run() {
                int newY = getScrollY();
                if (lastScrollY - newY == 0) { // stopped
                    // Splits the stop position into whole rows and the leftover inside the top
                    // row. With itemHeight 100 and Y 160: index 1, remainder 60.
                    final int remainder = lastScrollY % itemHeight;
                    final int index = lastScrollY / itemHeight;
                    if (remainder == 0) {
                        selectedPosition = index + offset;
                        notifySelected();
                    } else {
                        // Past half a row rounds down to the next boundary. Y 160 snaps to 200 and
                        // selects padded index 1+1+1 = 3, which is C in ["",A,B,C,""]. Y 140 snaps
                        // back to 100 and selects index 2, which is B.
                        if (remainder > itemHeight / 2) {
                            DialogWheelView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    DialogWheelView.this.smoothScrollTo(0, lastScrollY - remainder + itemHeight);
                                    selectedPosition = index + offset + 1;
                                    notifySelected();
                                }
                            });
                        } else {
                            DialogWheelView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    DialogWheelView.this.smoothScrollTo(0, lastScrollY - remainder);
                                    selectedPosition = index + offset;
                                    notifySelected();
                                }
                            });
                        }
                    }
                } else {
                    lastScrollY = getScrollY();
                    DialogWheelView.this.postDelayed(scrollChecker, scrollCheckInterval);
                }
            }
        };
    }

    /**
     * Starts the polling loop. onTouchEvent calls it on ACTION_UP, so any fling that follows is
     * also waited out before snapping.
     */
    public void checkScrollStopped() {
        lastScrollY = getScrollY();
        this.postDelayed(scrollChecker, scrollCheckInterval);
    }

    private void populateItems() {
        // With offset 1, three rows are visible: the selected one and one on each side.
        visibleItemCount = offset * 2 + 1;
        for (String item : items) {
            itemContainer.addView(createItemView(item));
        }
        // Marks the row at scroll 0 (padded index offset, the first real item) as selected when
        // the wheel is first filled.
        highlightItem(0);
    }

    private TextView createItemView(String item) {
        TextView itemView = new TextView(context);

        itemView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setSingleLine(true);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        itemView.setText(item);
        itemView.setGravity(Gravity.CENTER);
        int padding = dpToPx(15);
        itemView.setPadding(padding, padding, padding, padding);

        // Only the first row created is measured. Every row then shares its height, which all the
        // scroll arithmetic relies on.
        if (0 == itemHeight) {
            itemHeight = measureViewHeight(itemView);
            // Both the inner container and the wheel itself are set to itemHeight*visibleItemCount
            // tall. The wheel's own params are read as LinearLayout.LayoutParams, so it expects to
            // sit in a LinearLayout that has already given it params.
            itemContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight * visibleItemCount));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.getLayoutParams();
            this.setLayoutParams(new LinearLayout.LayoutParams(params.width, itemHeight * visibleItemCount));
        }
        return itemView;
    }


    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);


        // 条目变色
        highlightItem(y);

        // Equal y and oldy count as 0 (up).
        if (y > oldy) {
            scrollDirection = 1;
        } else {
            scrollDirection = 0;
        }


    }

    // 条目变色
    private void highlightItem(int scrollY) {
        //默认选中下标
        int index = scrollY / itemHeight + offset;

        //余数
        int remainder = scrollY % itemHeight;

        int divided = scrollY / itemHeight;

        // Uses the same rounding as the snap in scrollChecker, so the highlighted row matches the
        // row the wheel will settle on.
        if (remainder == 0) {
            index = divided + offset;
        } else {
            if (remainder > itemHeight / 2) {
                index = divided + offset + 1;
            }
        }

        int childSize = itemContainer.getChildCount();
        for (int i = 0; i < childSize; i++) {
            TextView itemView = (TextView) itemContainer.getChildAt(i);
            if (null == itemView) {
                return;
            }

            // Only the child at the computed padded index gets the highlight colour; every other
            // row is reset, so exactly one row stands out.
            if (index == i) {
                itemView.setTextColor(Color.parseColor("#FFDE4A46"));
            } else {
                itemView.setTextColor(Color.parseColor("#202020"));
            }
        }
    }


    private int[] getLineBounds() {

        // Computed on the first draw and then cached: the top and bottom edges of the middle row.
        // With itemHeight 100 and offset 1, the lines are at y 100 and 200.
        if (null == lineBounds) {
            lineBounds = new int[2];

            //上面高度
            lineBounds[0] = itemHeight * offset;


            lineBounds[1] = itemHeight * (offset + 1);
        }

        return lineBounds;
    }

    /**
     * The drawable passed in is ignored and always replaced with the line-drawing one. A zero
     * width falls back to the display width, which requires the context to be an Activity.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        if(viewWidth == 0){
            Activity activity = (Activity) context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            viewWidth = display.getWidth();
            LogUtils.logDebug(TAG, "viewWidth: " + viewWidth);
        }
        if (normalPaint == null) {
            normalPaint = new Paint();
            normalPaint.setColor(Color.parseColor("#202020"));
            normalPaint.setStrokeWidth(dpToPx(1));
        }

        if (highlightPaint == null) {
            highlightPaint = new Paint();
            highlightPaint.setColor(Color.parseColor("#FFDE4A46"));
            highlightPaint.setStrokeWidth(dpToPx(1));
        }

        Drawable newBackground = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                // Both lines span the middle two-thirds of the width, from 1/6 to 5/6. The top
                // line uses the normal paint and the bottom line the highlight paint.
                canvas.drawLine((float) (viewWidth * 1.0 / 6), getLineBounds()[0], (float) (viewWidth * 5.0 / 6), getLineBounds()[0], normalPaint);
                canvas.drawLine((float) (viewWidth * 1.0 / 6), getLineBounds()[1], (float) (viewWidth * 5.0 / 6), getLineBounds()[1], highlightPaint);
            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {

            }

            @Override
            public int getOpacity() {
                return 0;
            }
        };
        super.setBackgroundDrawable(newBackground);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        // Rebuilds the background so the lines follow the new width w.
        setBackgroundDrawable(null);
    }

    private void notifySelected() {
        if (listener != null) {
            // The id passed is the padded index. With offset 1, the first real item reports 1, not
            // 0.
            listener.onItemSelected(selectedPosition, items.get(selectedPosition));
        }
    }

    /**
     * The index is in real-item terms. Row index sits in the middle when scrollY is
     * index*itemHeight. The scroll is posted so it runs after the pending layout has given the
     * content its height.
     */
    public void setSeletion(final int index) {
        selectedPosition = offset + index;

        this.post(new Runnable() {
            @Override
            public void run() {
                DialogWheelView.this.smoothScrollTo(0, index * itemHeight);
            }
        });
    }

    public String getSeletedItem() {
        return items.get(selectedPosition);
    }

    public int getSeletedIndex() {
        return selectedPosition - offset;
    }

    @Override
    public void fling(int velocityY) {
        // Cuts fling velocity to a third, so a flick travels fewer rows before the snap.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                checkScrollStopped();
                break;
        }

        return super.onTouchEvent(ev);
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return listener;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.listener = onWheelViewListener;
    }

    private int dpToPx(float dp) {
        // Adds 0.5 to round to the nearest pixel. At density 2.75, 15 dp is 41.25 + 0.5, truncated
        // to 41.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 测量出View的高度
     */
    private int measureViewHeight(View view) {
        int width = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The width is unconstrained and the height has a large upper bound, so the TextView
        // reports its natural height from text size and padding.
        int height = View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST);
        view.measure(width, height);
        return view.getMeasuredHeight();
    }
}
