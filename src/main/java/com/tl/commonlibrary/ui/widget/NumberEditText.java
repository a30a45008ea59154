package com.tl.commonlibrary.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A field for an amount: digits with at most two decimals, optionally bounded by a minimum and a
 * maximum. Typing more decimals drops the extra digits, typing a value above the maximum replaces
 * it with the maximum; the ExceedListener is told of both, and of a value below the minimum (which
 * is kept, so the user can go on typing). The TextChangeListener hears each change with the field.
 */
public class NumberEditText extends EditText {

    private static final int DECIMAL_DIGITS = 2;

    /**
     * Changes of the text, with the field they happened in. Each method hands on to its other
     * name by default, so implementers override whichever they use.
     */
    public interface TextChangeListener {
        default void beforeTextChanged(EditText editText, CharSequence s, int start, int count, int after) {
            onTextBeforeChanged(editText, s, start, count, after);
        }

        default void onTextBeforeChanged(EditText editText, CharSequence s, int start, int count, int after) {
        }

        default void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
            onTextChangedAt(editText, s, start, before, count);
        }

        default void onTextChangedAt(EditText editText, CharSequence s, int start, int before, int count) {
        }

        default void afterTextChanged(EditText editText, Editable s) {
            onTextFinished(editText, s);
        }

        default void onTextFinished(EditText editText, Editable s) {
        }
    }

    public interface OnTextChangeListener extends TextChangeListener {
    }

    /** Input outside the limits. Each method hands on to its other name by default. */
    public interface ExceedListener {
        default void onMaxExceed(EditText editText, Editable s, double max) {
            onMaxExceeded(editText, s, max);
        }

        default void onMaxExceeded(EditText editText, Editable s, double maxValue) {
        }

        default void onMinExceed(EditText editText, Editable s, double min) {
            onMinExceeded(editText, s, min);
        }

        default void onMinExceeded(EditText editText, Editable s, double minValue) {
        }

        /** More integer digits than the maximum has. */
        default void onIntegerExceed(EditText editText, Editable s, int max) {
        }

        /** More decimals than allowed; decimal is the number allowed. */
        default void onDecimalExceeded(EditText editText, Editable s, int decimal) {
        }
    }

    private TextChangeListener textChangeListener;
    private ExceedListener exceedListener;
    private String maxText;
    private Double maxValue;
    private Double minValue;
    private boolean correcting;

    public NumberEditText(Context context) {
        super(context);
        init();
    }

    public NumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!correcting && textChangeListener != null) {
                    textChangeListener.beforeTextChanged(NumberEditText.this, s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!correcting && textChangeListener != null) {
                    textChangeListener.onTextChanged(NumberEditText.this, s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (correcting) {
                    return;
                }
                correct(s);
                if (textChangeListener != null) {
                    textChangeListener.afterTextChanged(NumberEditText.this, s);
                }
            }
        });
    }

    private void correct(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        correcting = true;
        try {
            if (dot >= 0 && text.length() - dot - 1 > DECIMAL_DIGITS) {
                s.delete(dot + 1 + DECIMAL_DIGITS, s.length());
                if (exceedListener != null) {
                    exceedListener.onDecimalExceeded(this, s, DECIMAL_DIGITS);
                }
                text = s.toString();
            }
            if (TextUtils.isEmpty(text) || ".".equals(text)) {
                return;
            }
            double value;
            try {
                value = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                return;
            }
            if (maxValue != null && value > maxValue) {
                int maxIntegerDigits = String.valueOf(maxValue.longValue()).length();
                int integerDigits = dot >= 0 ? dot : text.length();
                s.replace(0, s.length(), maxText);
                if (exceedListener != null) {
                    if (integerDigits > maxIntegerDigits) {
                        exceedListener.onIntegerExceed(this, s, maxIntegerDigits);
                    }
                    exceedListener.onMaxExceed(this, s, maxValue);
                }
            } else if (minValue != null && value < minValue && exceedListener != null) {
                exceedListener.onMinExceed(this, s, minValue);
            }
        } finally {
            correcting = false;
        }
    }

    /** The largest value allowed; empty or not a number removes the limit. */
    public void setMaxValue(String max) {
        maxValue = parse(max);
        maxText = maxValue == null ? null : max.trim();
    }

    /** The smallest value allowed; empty or not a number removes the limit. */
    public void setMinValue(String min) {
        minValue = parse(min);
    }

    private static Double parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void setExceedListener(ExceedListener listener) {
        this.exceedListener = listener;
    }

    public void setListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setTextChangeListener(TextChangeListener listener) {
        setListener(listener);
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        setListener(listener);
    }
}
