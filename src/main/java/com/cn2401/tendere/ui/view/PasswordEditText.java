/*
 * Makes a text field that hides what is typed. The input type is set after super, so it replaces
 * any inputType given in XML.
 */
package com.cn2401.tendere.ui.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A password field.
 */
public class PasswordEditText extends EditText {
    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
