/*
 * Builds the bar in code as one horizontal row. The row holds a back text that stays hidden until
 * setLeftTextListener or setLeftVisible shows it, a single-line title weighted to take the
 * remaining width, and a row of action views. addAction turns each Action into an ImageView when
 * it has a non-zero drawable and otherwise into a TextView styled with the colour and size set at
 * that moment, and routes its click to performAction.
 */
package com.cn2401.tendere.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn2401.tendere.R;

/**
 * The screens' top bar: a back text on the left, the title in the middle and actions (text or
 * image) on the right.
 */
public class TitleBar extends LinearLayout {
    private final TextView leftText;
    private final TextView titleText;
    private final LinearLayout actions;
    private int actionTextColor = Color.WHITE;
    /**
     * Size in sp for text actions. Like actionTextColor it is read only when an action is built,
     * so both must be set before addAction; views already added keep their old look.
     */
    private int actionTextSize = 16;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(10);
        leftText = new TextView(context);
        leftText.setText(R.string.tender_back);
        leftText.setTextColor(Color.WHITE);
        leftText.setPadding(pad, 0, pad, 0);
        leftText.setVisibility(GONE);
        addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.WHITE);
        titleText.setSingleLine(true);
        // Width 0 with weight 1 makes the title take whatever the back text and the actions leave,
        // so a long title cannot push the actions off the bar.
        addView(titleText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        actions = new LinearLayout(context);
        actions.setOrientation(HORIZONTAL);
        actions.setGravity(Gravity.CENTER_VERTICAL);
        addView(actions, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        // Converts dp to pixels by the screen density and truncates: at density 2.0, dp(10) gives
        // 20 pixels; at 1.5, dp(7) gives 10.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleSize(int size) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    /**
     * Shows the back text and runs the listener when it is tapped.
     */
    public void setLeftTextListener(OnClickListener listener) {
        leftText.setVisibility(VISIBLE);
        leftText.setOnClickListener(listener);
    }

    public void setLeftVisible(boolean visible) {
        leftText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setActionTextColor(int color) {
        actionTextColor = color;
    }

    public void setmActionTextSize(int size) {
        actionTextSize = size;
    }

    /**
     * Appends an action at the right end.
     */
    public View addAction(final Action action) {
        View view;
        // Zero means no image, so an ImageAction built with 0 becomes a text action with null
        // text.
        if (action.getDrawable() != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(action.getDrawable());
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(action.getText());
            text.setTextColor(actionTextColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, actionTextSize);
            view = text;
        }
        int pad = dp(10);
        view.setPadding(pad, 0, pad, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        // Each new action goes after the ones before it, so actions appear left to right in the
        // order addAction was called.
        actions.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    /**
     * Leaves performAction to the subclass; getText returns null because addAction never reads it
     * for image actions.
     */
    public static abstract class ImageAction implements Action {
        private final int mDrawable;

        public ImageAction(int drawable) {
            mDrawable = drawable;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }

        @Override
        public String getText() {
            return null;
        }
    }

    public static abstract class TextAction implements Action {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }

        @Override
        public int getDrawable() {
            // Zero sends addAction to the text branch.
            return 0;
        }

        @Override
        public String getText() {
            return mText;
        }
    }
}
