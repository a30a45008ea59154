package com.tl.commonlibrary.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tl.commonlibrary.R;

/**
 * The screen's title bar (R.id.actionBar in the screens' layouts): a back button on the left, the
 * title (and an optional badge image) in the middle and a row of actions on the right. The back
 * button works like the back key of the activity that holds the bar, unless a listener replaces it.
 */
public class TitleBar extends RelativeLayout {

    private final ImageView leftView;
    private final TextView titleView;
    private final ImageView centerImageView;
    private final LinearLayout actionLayout;
    private int actionTextColor;
    private int actionTextSize = 14;
    private View.OnClickListener leftListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            setBackgroundResource(R.color.title_bar_bg);
        }
        actionTextColor = getResources().getColor(R.color.title_bar_text);
        int padding = dp(12);

        leftView = new ImageView(context);
        leftView.setId(R.id.titleBarLeft);
        leftView.setImageResource(R.drawable.ic_title_back);
        leftView.setContentDescription(context.getString(R.string.title_bar_back));
        leftView.setPadding(padding, 0, padding, 0);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(v);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftView, leftParams);

        LinearLayout centerLayout = new LinearLayout(context);
        centerLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setId(R.id.titleBarTitle);
        titleView.setTextColor(actionTextColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        centerLayout.addView(titleView);
        centerImageView = new ImageView(context);
        centerImageView.setPadding(dp(4), 0, 0, 0);
        centerImageView.setVisibility(GONE);
        centerLayout.addView(centerImageView);
        LayoutParams centerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerLayout, centerParams);

        actionLayout = new LinearLayout(context);
        actionLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams actionParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        actionParams.addRule(ALIGN_PARENT_RIGHT);
        addView(actionLayout, actionParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.title_bar_height), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Height of the system status bar in pixels, 0 if the system does not say. */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /** Title text size in sp. */
    public void setTitleSize(int sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setCenterTextSize(int sp) {
        setTitleSize(sp);
    }

    /** An image beside the title; 0 removes it. */
    public void setCenterImageResource(int resId) {
        if (resId == 0) {
            centerImageView.setImageDrawable(null);
            centerImageView.setVisibility(GONE);
        } else {
            centerImageView.setImageResource(resId);
            centerImageView.setVisibility(VISIBLE);
        }
    }

    public void setLeftVisible(boolean visible) {
        leftView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /** Replaces the back behaviour of the left button; null restores it. */
    public void setLeftTextListener(View.OnClickListener listener) {
        this.leftListener = listener;
    }

    /** Colour of the text actions, those shown and those added later. */
    public void setActionTextColor(int color) {
        actionTextColor = color;
        for (int i = 0; i < actionLayout.getChildCount(); i++) {
            View child = actionLayout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    /** Size in sp of the text actions, those shown and those added later. */
    public void setActionTextSize(int sp) {
        actionTextSize = sp;
        for (int i = 0; i < actionLayout.getChildCount(); i++) {
            View child = actionLayout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            }
        }
    }

    /**
     * Adds the action at the right end and returns its view: a TextView for a text action, an
     * ImageView for an image action.
     */
    public View addAction(TitleBarAction action) {
        return addAction(action, actionLayout.getChildCount());
    }

    public View addAction(final TitleBarAction action, int index) {
        View view;
        if (action.text != null) {
            TextView textView = new TextView(getContext());
            textView.setText(action.text);
            textView.setTextColor(actionTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, actionTextSize);
            textView.setGravity(Gravity.CENTER);
            view = textView;
        } else {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(action.drawable);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            view = imageView;
        }
        view.setPadding(dp(10), 0, dp(10), 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        index = Math.max(0, Math.min(index, actionLayout.getChildCount()));
        actionLayout.addView(view, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public View addImageAction(ImageAction action, int index) {
        return addAction(action, index);
    }

    public View addTextAction(TextAction action) {
        return addAction(action);
    }

    /** Replaces every action with this one. */
    public View setRightAction(TitleBarAction action) {
        removeAllActions();
        return addAction(action);
    }

    public void removeAction(View actionView) {
        actionLayout.removeView(actionView);
    }

    public void removeAllActions() {
        actionLayout.removeAllViews();
    }

    /**
     * An action on the right of the bar, shown as text or as an image. A tap calls
     * performAction(View); subclasses override it or one of the other names it hands on to
     * (onActionClick, onAction, onClick).
     */
    public abstract static class TitleBarAction {
        final String text;
        final int drawable;

        public TitleBarAction(String text) {
            this.text = text;
            this.drawable = 0;
        }

        public TitleBarAction(int drawable) {
            this.text = null;
            this.drawable = drawable;
        }

        public void performAction(View view) {
            onActionClick(view);
        }

        public void onActionClick(View view) {
            onAction(view);
        }

        public void onAction(View view) {
            onClick(view);
        }

        public void onClick(View view) {
        }
    }

    /** An action shown as text. */
    public abstract static class TextAction extends TitleBarAction {
        public TextAction(String text) {
            super(text);
        }
    }

    /** An action shown as an image (a drawable resource). */
    public abstract static class ImageAction extends TitleBarAction {
        public ImageAction(int drawable) {
            super(drawable);
        }
    }
}
