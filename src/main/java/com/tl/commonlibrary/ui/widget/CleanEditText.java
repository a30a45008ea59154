/*
 * Keeps a clear button in the right compound-drawable slot in step with focus and text: init()
 * makes the widget its own focus listener and text watcher, both events call updateClearButton(),
 * and onTouchEvent() empties the field when a finger lifts over the button. A focus listener set
 * from outside is kept and called after the button is updated.
 */
package com.tl.commonlibrary.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.tl.commonlibrary.R;

/**
 * A text field that shows a clear button at its right end while it has focus and holds text; a
 * tap on the button empties the field.
 */
public class CleanEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearDrawable;
    private OnFocusChangeListener outerFocusListener;

    public CleanEditText(Context context) {
        super(context);
        init();
    }

    public CleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = getResources().getDrawable(R.drawable.ic_edit_clear);
        // A square 1.2 times the text size, e.g. 40 px text gives a 48 px button.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        // Goes to super because the override below only stores an outer listener; storing this
        // there would make onFocusChange call itself without end.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
        updateClearButton();
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        outerFocusListener = listener;
    }

    public void clearText() {
        setText("");
    }

    private void updateClearButton() {
        boolean visible = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot (index 2) changes; left, top and bottom drawables are passed back as
        // they were.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A lift counts from the button's left edge (width minus right padding minus button width)
        // to the view's right edge, e.g. width 500, padding 20, button 48 gives 432 to 500;
        // returning true keeps the tap from EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            if (event.getX() >= right - clearDrawable.getBounds().width() && event.getX() <= getWidth()) {
                clearText();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateClearButton();
        if (outerFocusListener != null) {
            outerFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearButton();
    }
}
