/*
 * Builds a vertical pair of an EditText and a counter TextView in code. One TextWatcher refreshes
 * the counter after each change and then passes all three change callbacks to an optional
 * TextCountListener. The setters for count type and maximum only store values; apply() (or its
 * other names) puts the maximum into a length filter and redraws the counter. The constructor
 * calls apply() once, so a new field shows the default of 100 left.
 */
package com.tl.commonlibrary.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A multi-line text field with a character counter below it. The text is limited to the maximum
 * count; the counter shows either the characters left ("Singular") or used/maximum
 * ("Percentage"). Configure with the chained setters, then apply().
 */
public class FJEditTextCount extends LinearLayout {

    /**
     * Compared with equals, so any other string, null included, counts as SINGULAR.
     */
    public static final String SINGULAR = "Singular";
    public static final String PERCENTAGE = "Percentage";

    /** Changes of the text. */
    public interface TextCountListener {
        void onBeforeChange(CharSequence s, int start, int count, int after);

        void onChanged(CharSequence s, int start, int before, int count);

        void onAfterChange(Editable s);
    }

    private final EditText editText;
    private final TextView countView;
    private String countType = SINGULAR;
    /**
     * Only reaches the length filter and the counter through apply().
     */
    private int maxCount = 100;
    private TextCountListener textCountListener;

    public FJEditTextCount(Context context) {
        this(context, null);
    }

    public FJEditTextCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setBackground(null);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        countView = new TextView(context);
        countView.setGravity(Gravity.END);
        countView.setTextColor(0xff999999);
        addView(countView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textCountListener != null) {
                    textCountListener.onBeforeChange(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textCountListener != null) {
                    textCountListener.onChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs before the outer listener, so that listener already sees the new count.
                updateCount();
                if (textCountListener != null) {
                    textCountListener.onAfterChange(s);
                }
            }
        });
        // Without this call the field would have no length limit and an empty counter until a
        // caller ran apply().
        apply();
    }

    /** SINGULAR or PERCENTAGE. */
    public FJEditTextCount setCountType(String type) {
        this.countType = type;
        return this;
    }

    public FJEditTextCount setType(String type) {
        return setCountType(type);
    }

    /** Most characters the field takes. */
    public FJEditTextCount setMaxCount(int max) {
        this.maxCount = max;
        return this;
    }

    public FJEditTextCount setMaxLength(int max) {
        return setMaxCount(max);
    }

    public FJEditTextCount setLength(int max) {
        return setMaxCount(max);
    }

    /** Smallest height of the text field, in dp. */
    public FJEditTextCount setMinHeight(int dp) {
        // Converts dp to pixels for the current screen, e.g. 100 dp at density 2 is 200 px.
        editText.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
        return this;
    }

    public FJEditTextCount setEditHeight(int dp) {
        return setMinHeight(dp);
    }

    public FJEditTextCount setHint(String hint) {
        editText.setHint(hint);
        return this;
    }

    public FJEditTextCount setHintText(String hint) {
        return setHint(hint);
    }

    public FJEditTextCount setTextSize(int unit, float size) {
        editText.setTextSize(unit, size);
        return this;
    }

    /** Applies the maximum and counter type set before. */
    public FJEditTextCount apply() {
        // Replaces every filter the field had with this single limit; the filter also cuts pasted
        // or set text that would pass the maximum.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        updateCount();
        return this;
    }

    public FJEditTextCount applyConfig() {
        return apply();
    }

    public FJEditTextCount show() {
        return apply();
    }

    private void updateCount() {
        int length = editText.getText().length();
        // With 30 characters and a maximum of 100, PERCENTAGE shows "30/100" and SINGULAR shows
        // "70".
        if (PERCENTAGE.equals(countType)) {
            countView.setText(length + "/" + maxCount);
        } else {
            countView.setText(String.valueOf(maxCount - length));
        }
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
        // Puts the cursor after the new text instead of at the start.
        editText.setSelection(editText.getText().length());
    }

    public void setFJEditText(String text) {
        setText(text);
    }

    public void setContent(String text) {
        setText(text);
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Turning clicks off also stops editing, the same as setEnabled(false).
        editText.setEnabled(clickable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    public void setFjTextWatcher(TextCountListener listener) {
        this.textCountListener = listener;
    }
}
