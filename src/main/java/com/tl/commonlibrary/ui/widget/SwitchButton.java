/*
 * A CompoundButton that shows only its background, falling back to a default checked-state
 * drawable when the layout sets none. It is made clickable so that a tap toggles it. Without an
 * exact size from the parent, it measures itself at 48 by 26 dp.
 */
package com.tl.commonlibrary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.tl.commonlibrary.R;

/**
 * An on/off switch: a tap toggles it, isChecked() reads it. Its look comes from a checked-state
 * drawable.
 */
public class SwitchButton extends CompoundButton {

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.bg_switch_button);
        }
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            // Any mode other than exact, including at-most from wrap_content, is replaced. At
            // density 2.0 this gives 96 by 52 px.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (48 * density), MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (26 * density), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
