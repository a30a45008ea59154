/*
 * Switches the chat input area between the soft keyboard and the emoji panel so that only one of
 * them is up at a time. The panel (by id) and the input box (by tag) are looked up again on every
 * call rather than cached, and a view that cannot be found is simply skipped.
 */
package com.js.im.chat.emotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.js.im.R;

/**
 * 聊天页根布局：在软键盘与表情面板（R.id.emotionLayout）之间切换，输入框以 tag "contentEText" 查找
 */
public class SoftInputLayout extends LinearLayout {

    public SoftInputLayout(Context context) {
        super(context);
    }

    public SoftInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View getEmojiLayout() {
        return findViewById(R.id.emotionLayout);
    }

    private EditText getEditText() {
        return (EditText) findViewWithTag("contentEText");
    }

    public boolean isEmojiLayoutShow() {
        View emojiLayout = getEmojiLayout();
        return emojiLayout != null && emojiLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 收起软键盘，显示表情面板
     */
    public void showEmojiLayout() {
        // The keyboard goes down before the panel is made visible, so the two never show together.
        hideKeyboard();
        View emojiLayout = getEmojiLayout();
        if (emojiLayout != null) {
            emojiLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmojiLayout() {
        View emojiLayout = getEmojiLayout();
        if (emojiLayout != null) {
            emojiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 收起表情面板，弹出软键盘
     */
    public void showKeyboard() {
        // The panel is hidden first, and the box takes focus before showSoftInput, because the
        // input method is shown for the focused view.
        hideEmojiLayout();
        EditText editText = getEditText();
        if (editText != null) {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this layout's window token, so it works whichever child currently holds focus.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
