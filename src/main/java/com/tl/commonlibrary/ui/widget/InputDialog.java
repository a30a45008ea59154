/*
 * Shows a non-cancelable dialog with a title, one text field and two buttons, at most 300 dp wide.
 * Texts set before show are kept in string fields and applied in onCreate only when non-empty. The
 * title and hint setters also update the live views afterwards. Button clicks dismiss according to
 * the per-button flags and pass trimmed text to an InputDialogListener. An OnInputConfirmListener
 * can be set instead and is adapted into that interface.
 */
package com.tl.commonlibrary.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputType;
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

public class InputDialog extends Dialog implements View.OnClickListener {
    private EditText    contentEdit;
    private Button      leftButton;
    private Button      rightButton;
    private TextView    titleView;
    private String      contentText;//内容
    private String      hintText;//提示文字
    private String      leftButtonText;
    private String      rightButtonText;
    private String      titleText;
    /**
     * By default the left button closes the dialog. The right one leaves it open until the caller
     * dismisses it or calls setDismissOnRightClick(true).
     */
    private boolean     dismissOnLeftClick = true;
    private boolean     dismissOnRightClick = false;

    public InputDialog(Context context) {
        super(context,R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_input);
        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        Point size = new Point();
        display.getSize(size);
        // Only the width is capped, to the smaller of two thirds of the display height and
        // dpToPx(300). A 1920 px tall display gives 1280, so a dp limit of 900 px wins.
        int width = (int)(size.y * 2.0 / 3.0);
        p.width  = Math.min(DeviceUtils.dpToPx(300,getContext()), width);
        window.setAttributes(p);
        contentEdit = (EditText) findViewById(R.id.contentTView);
        titleView = (TextView) findViewById(R.id.dialog_title);
        leftButton = (Button) findViewById(R.id.leftBtn);
        rightButton = (Button) findViewById(R.id.rightBtn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Empty strings are skipped so the layout's own text stays. Setters called after onCreate
        // write to the views without this check.
        if(!TextUtils.isEmpty(contentText)){
            contentEdit.setText(contentText);
        }
        if(!TextUtils.isEmpty(hintText)){
            contentEdit.setHint(hintText);
        }
        if(!TextUtils.isEmpty(titleText)){
            titleView.setText(titleText);
        }
        if(!TextUtils.isEmpty(leftButtonText)){
            leftButton.setText(leftButtonText);
        }
        if(!TextUtils.isEmpty(rightButtonText)){
            rightButton.setText(rightButtonText);
        }
        // Back presses and outside touches no longer close the dialog.
        setCancelable(false);
    }

    public void setDismissOnRightClick(boolean dismissOnRightClick) {
        this.dismissOnRightClick = dismissOnRightClick;
    }

    public void setDismissOnRight(boolean dismissOnRight) {
        setDismissOnRightClick(dismissOnRight);
    }

    public void setHintRes(int resId) {
        setHintText(getContext().getString(resId));
    }

    /** The text field, or null before the dialog is first shown. */
    public EditText getEditText() {
        return contentEdit;
    }

    /** Hides the typed characters. Works once the dialog has been shown. */
    public void setPasswordInput() {
        if (contentEdit != null) {
            contentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title clears the stored title rather than failing on toString().
        setTitleText(title == null ? null : title.toString());
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    public void setHintText(String contentText) {
        this.hintText = contentText;
        if(contentEdit != null) {
            contentEdit.setHint(hintText);
        }
    }
    public void setTitleText(String titText) {
        this.titleText = titText;
        if(titleView != null ) {
            titleView.setText(titleText);
        }
    }

    public interface InputDialogListener {
        void onLeftClick(View view);

        void onRightClick(View view, String content);
    }

    /** Both buttons with the trimmed text. */
    public interface OnInputConfirmListener {
        void onLeftClick(View view, String content);

        void onRightClick(View view, String content);
    }

    private InputDialogListener listener;

    public void setListener(InputDialogListener listener) {
        this.listener = listener;
    }

    public void setListener(final OnInputConfirmListener confirmListener) {
        // A null confirm listener clears the listener. InputDialogListener gives no text on left
        // clicks, so the adapter reads and trims the field itself. Right clicks already arrive
        // trimmed from onClick.
        this.listener = confirmListener == null ? null : new InputDialogListener() {
            @Override
            public void onLeftClick(View view) {
                confirmListener.onLeftClick(view, contentEdit.getText().toString().trim());
            }

            @Override
            public void onRightClick(View view, String content) {
                confirmListener.onRightClick(view, content);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Dismissal runs before the callback, but the field still holds its text. The right
        // button's text is trimmed, so typing "  ab " yields "ab".
        if(v.getId() == R.id.leftBtn) {
            if(dismissOnLeftClick)dismiss();
            if(listener != null)listener.onLeftClick(v);
        }else if(v.getId() == R.id.rightBtn) {
            if(dismissOnRightClick)dismiss();
            if(listener != null)listener.onRightClick(v,contentEdit.getText().toString().trim());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window also dismisses the dialog.
        dismiss();
    }
}
