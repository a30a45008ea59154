/*
 * A modal text-input dialog with a title and left/right buttons. Text set through the setters is
 * stored in fields, and onCreate applies any non-empty values to the views once the layout exists.
 * A click on either button may dismiss the dialog first, according to its flag, and then calls the
 * listener. The right button also hands over the trimmed input text.
 */
package com.tl.commonlibrary.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.tool.DeviceUtils;

public class CustomInputDialog extends Dialog implements View.OnClickListener {


    private EditText contentEditText;
    private TextView titleView;
    private String hint;
    private String title;
    private String leftText;
    private String rightText;
    private String content;
    /**
     * By default the left button closes the dialog and the right one does not, so a caller can
     * check the input in onRightClick and keep the dialog open.
     */
    private boolean dismissOnLeft = true;
    private boolean dismissOnRight = false;
    private Button leftButton;
    private Button rightButton;

    public CustomInputDialog(Context context) {
        super(context, R.style.MyDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_input);
        Window dialogWindow = getWindow();
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Point size = new Point();
        display.getSize(size);
        // Width is 300dp in pixels, capped at two thirds of the screen height. For example, at
        // 900px wide on a 1920px-tall screen the cap is 1280, so 900 is used; on a 1080px-tall
        // screen the cap of 720 wins.
        int width = DeviceUtils.dpToPx(300, getContext());
        lp.width = Math.min(width, (int) (size.y * 2d / 3d));
        dialogWindow.setAttributes(lp);

        contentEditText = (EditText) findViewById(R.id.contentTView);
        titleView = (TextView) findViewById(R.id.dialog_title);
        leftButton = (Button) findViewById(R.id.leftBtn);
        rightButton = (Button) findViewById(R.id.rightBtn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Empty or null values are skipped so the layout's own texts stay in place.
        if (!TextUtils.isEmpty(content)) {
            contentEditText.setText(content);
        }
        if (!TextUtils.isEmpty(hint)) {
            contentEditText.setHint(hint);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
        // The back key and outside touches no longer close the dialog; only the buttons (or
        // detaching) do.
        setCancelable(false);
    }


    public void setDismissOnRight(boolean dismissOnRight) {
        this.dismissOnRight = dismissOnRight;
    }

    public void setHint(String hint) {
        this.hint = hint;
        // Before onCreate the view is still null; the stored hint is applied there instead.
        if (contentEditText!=null){
            contentEditText.setHint(this.hint);
        }
    }

    public void setTitleText(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public interface OnInputClickListener {
        void onLeftClick(View view);

        void onRightClick(View view, String inputText);
    }

    private OnInputClickListener listener;

    public void setListener(OnInputClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before the callback, so the listener runs with the dialog already
        // closing.
        if (v.getId() == R.id.leftBtn) {
            if (dismissOnLeft) {
                dismiss();
            }
            if (listener != null) {
                listener.onLeftClick(v);
            }
        } else if (v.getId() == R.id.rightBtn) {
            if (dismissOnRight) {
                dismiss();
            }
            if (listener != null) {
                // Leading and trailing whitespace is removed, so input of only spaces arrives as
                // an empty string.
                listener.onRightClick(v, contentEditText.getText().toString().trim());
            }
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses the dialog when its window is detached.
        dismiss();
    }

}
