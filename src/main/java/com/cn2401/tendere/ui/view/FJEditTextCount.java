/*
 * Builds a vertical layout of an EditText and a right-aligned counter in code, and refreshes the
 * counter after every text change through a TextWatcher. Setup methods return this so they chain,
 * for example setLength(500).setType(PERCENTAGE).show(). show is needed for the first count,
 * because the watcher fires only when the text changes.
 */
package com.cn2401.tendere.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A multi-line text field with a counter under it. The counter shows the typed length against the
 * limit ("12/500") with the type "Percentage", otherwise the characters left.
 */
public class FJEditTextCount extends LinearLayout {
    public static final String PERCENTAGE = "Percentage";
    private final EditText etContent;
    private final TextView tvNum;
    /**
     * The limit the counter shows; only setLength also makes the field enforce it.
     */
    private int length = 100;
    private String type = PERCENTAGE;

    public FJEditTextCount(Context context) {
        this(context, null);
    }

    public FJEditTextCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        etContent = new EditText(context);
        etContent.setGravity(Gravity.TOP | Gravity.START);
        addView(etContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvNum = new TextView(context);
        tvNum.setGravity(Gravity.END);
        addView(tvNum, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount();
            }
        });
    }

    private void showCount() {
        int typed = etContent.getText().length();
        // Any type other than PERCENTAGE, null included, selects the remaining count: with length
        // 500 and 12 characters typed it shows 12/500 in percentage mode and 488 otherwise.
        if (PERCENTAGE.equals(type)) {
            tvNum.setText(typed + "/" + length);
        } else {
            tvNum.setText(String.valueOf(length - typed));
        }
    }

    public FJEditTextCount setEtHint(String hint) {
        etContent.setHint(hint);
        return this;
    }

    public FJEditTextCount setEtMinHeight(int px) {
        etContent.setMinHeight(px);
        return this;
    }

    public FJEditTextCount setLength(int length) {
        this.length = length;
        // Replaces every filter the field had with one length filter, so typing beyond the limit
        // is cut off.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        return this;
    }

    public FJEditTextCount setType(String type) {
        this.type = type;
        return this;
    }

    public FJEditTextCount show() {
        showCount();
        return this;
    }

    public void setFJEditText(String text) {
        // Setting text fires the watcher, so the counter updates without a call to show.
        etContent.setText(text);
    }

    public void setEnabledEtContent(boolean enabled) {
        etContent.setEnabled(enabled);
    }

    public Editable getText() {
        return etContent.getText();
    }
}
