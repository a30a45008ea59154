/*
 * Formats a card number field into groups of four characters separated by spaces as the user
 * types. onTextChanged removes spaces and adds one after every four characters. It then writes the
 * result back with the cursor at the end. lastText holds the last written text. When a deletion
 * leaves a trailing space, the space is dropped, and formatting makes the next callback keep the
 * text unchanged.
 */
package com.tl.cn2401.user.wallet.bank;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 银行卡号输入监听器（4位一个空格）
 */
public class BankCardNoWatcher implements TextWatcher {
    private EditText editText;
    private String lastText;
    private boolean formatting = false;

    public BankCardNoWatcher(EditText editText) {
        super();
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString().replace(" ", "");
        if (!formatting) {
            text = text.replaceAll(" ", "");
            // A space follows each full group. For example, "62220200" becomes "6222 0200 ".
            text = text.replaceAll("(.{4})", "$1 ");
        } else {
            text = s.toString();
        }
        int length = text.length();
        if (!formatting && lastText != null && lastText.length() > text.length()) {
            if (text.endsWith(" ")) {
                formatting = true;
                text = text.substring(0, text.length() - 1);
            } else {
                formatting = false;
            }
        } else {
            formatting = false;
        }
        // Writing only changed text stops setText, which re-enters this method, from repeating
        // endlessly.
        if (lastText == null || !text.equals(lastText)) {
            lastText = text;
            editText.setText(text);
            if (editText.length() > text.length()) {
                return;
            }
            try {
                editText.setSelection(text.length());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
