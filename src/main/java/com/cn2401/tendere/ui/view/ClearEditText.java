/*
 * An EditText with a clear icon at its right edge. The icon shows only while the field is focused,
 * enabled and non-empty, and tapping it empties the text. Focus and text-watcher callbacks keep
 * the icon and the cursor position in step, and set the isStrEmpty flag.
 */
package com.cn2401.tendere.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cn2401.tendere.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable mClearDrawable;
    private boolean hasFoucs;
    private boolean isStrEmpty=false;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 of the compound drawables is the right-hand one. When the layout sets none,
        // login_delete is used instead.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.login_delete);
        }
        // The bounds shift the icon 15 px to the left while keeping its intrinsic width and
        // height.
        mClearDrawable.setBounds(-15, 0, mClearDrawable.getIntrinsicWidth() - 15, mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setSelection(getText().toString().length());
        // isStrEmpty becomes true when text is present at construction or when any text change
        // happens while focused; no code sets it back to false.
        if (getText().toString().length()>0){
            isStrEmpty=true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {

                // x must fall between the start of the drawable area (width minus total right
                // padding) and the inner edge of the plain right padding.
                boolean touchable = (int) event.getX() > (getWidth() - getTotalPaddingRight()) && ((int) event.getX() < ((getWidth() - getPaddingRight())));

                // y must fall in the vertically centred band of the icon; with height 100 and icon
                // height 40 that is 30 < y < 70.
                boolean touchable2 = (int) event.getY() > (getHeight() - getCompoundDrawables()[2].getBounds().height()) / 2 && ((int) event.getY() < ((getHeight() - getCompoundDrawables()[2].getBounds().height()) / 2 + getCompoundDrawables()[2].getBounds().height()));
                if (touchable && touchable2) {
                    // Clearing fires the text watcher, which hides the icon while the field keeps
                    // focus.
                    this.setText("");
                }
            }
        }

        // The event still reaches EditText, so cursor and focus handling go on as usual.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus&&isEnabled()) {
            // The icon shows only if the field already holds text when it gains focus.
            setClearIconVisible(getText().length() > 0 ? true : false);
        } else {
            setClearIconVisible(false);
        }
    }

    /****
     * 设置清除图标是否显示
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Only the right drawable changes; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // All three watcher callbacks act only while focused, so text set without focus changes
        // neither the icon nor the flag.
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
            setSelection(s.length());
            isStrEmpty=true;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
            setSelection(s.length());
            isStrEmpty=true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (hasFoucs) {
            setSelection(s.toString().length());
            setClearIconVisible(s.length() > 0);
            isStrEmpty=true;
        }
    }

    public boolean isStrEmpty() {
        return isStrEmpty;
    }
}
