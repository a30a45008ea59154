/*
 * Wires a number KeyboardView to one EditText. The constructor loads the keyboard_number layout
 * and registers this object as the listener, so every key press reaches onKey, which edits the
 * field's Editable in place. show and hide only switch the view's visibility. The press, text and
 * swipe callbacks are required by the listener interface and do nothing.
 */
package com.tl.cn2401.user.wallet.widget;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.tl.cn2401.R;

/**
 * Drives the digit KeyboardView under a payment password field: digits are inserted at the
 * cursor, the delete key removes the character before it, the done key hides the keyboard.
 */
public class KeyboardController implements KeyboardView.OnKeyboardActionListener {

    private KeyboardView keyboardView;
    private EditText editText;

    public KeyboardController(KeyboardView keyboardView, Context context, EditText editText) {
        this.keyboardView = keyboardView;
        this.editText = editText;
        keyboardView.setKeyboard(new Keyboard(context, R.xml.keyboard_number));
        // Turns off the enlarged popup shown above a pressed key.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }

    public void show() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        keyboardView.setVisibility(View.GONE);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable text = editText.getText();
        // getSelectionStart returns -1 when the field has no selection, so clamping makes input
        // fall back to position 0. Only the start is used, so a selected range is kept and a digit
        // goes in before it.
        int start = Math.max(editText.getSelectionStart(), 0);
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // At position 0 there is nothing before the cursor, so delete does nothing.
            if (text != null && text.length() > 0 && start > 0) {
                text.delete(start - 1, start);
            }
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            hide();
        } else {
            // Any other code is written as its character, so code 49 inserts "1" at the cursor.
            text.insert(start, Character.toString((char) primaryCode));
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
