package com.tl.commonlibrary.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tl.commonlibrary.R;

/**
 * A dialog with an optional title, a message and two buttons: cancel on the left, confirm on the
 * right. A tap on either button dismisses the dialog and then tells the listener (onCancel or
 * onConfirm). The views exist from construction on, so every setter works before and after show().
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Told which button was tapped. Each method hands on to the next name by default
     * (onConfirm -> onRightClick -> onConfirmClick, onCancel -> onLeftClick -> onCancelClick), so
     * a listener overrides whichever name it likes.
     */
    public interface ConfirmDialogListener {
        default void onConfirm(View view) {
            onRightClick(view);
        }

        default void onRightClick(View view) {
            onConfirmClick(view);
        }

        default void onConfirmClick(View view) {
        }

        default void onCancel(View view) {
            onLeftClick(view);
        }

        default void onLeftClick(View view) {
            onCancelClick(view);
        }

        default void onCancelClick(View view) {
        }
    }

    public interface ConfirmListener extends ConfirmDialogListener {
    }

    public interface OnButtonClickListener extends ConfirmDialogListener {
    }

    public interface OnConfirmClickListener extends ConfirmDialogListener {
    }

    public interface OnConfirmListener extends ConfirmDialogListener {
    }

    public interface OnDialogClickListener extends ConfirmDialogListener {
    }

    private final View rootView;
    private final TextView titleView;
    private final TextView contentView;
    private final Button cancelButton;
    private final Button confirmButton;
    private ConfirmDialogListener listener;

    public ConfirmDialog(Context context) {
        this(context, true);
    }

    /**
     * @param cancelable whether the back key and a touch outside close the dialog
     */
    public ConfirmDialog(Context context, boolean cancelable) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_confirm);
        rootView = findViewById(R.id.confirmRootLayout);
        titleView = (TextView) findViewById(R.id.confirmTitleTView);
        contentView = (TextView) findViewById(R.id.confirmContentTView);
        cancelButton = (Button) findViewById(R.id.confirmCancelBtn);
        confirmButton = (Button) findViewById(R.id.confirmOkBtn);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setAttributes(params);
        }
    }

    /** The views are built in the constructor; kept for callers that prepare the dialog first. */
    public void prepare() {
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v == confirmButton) {
            listener.onConfirm(v);
        } else if (v == cancelButton) {
            listener.onCancel(v);
        }
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void setConfirmListener(ConfirmDialogListener listener) {
        setListener(listener);
    }

    public void setOnButtonClickListener(ConfirmDialogListener listener) {
        setListener(listener);
    }

    public void setOnConfirmClickListener(ConfirmDialogListener listener) {
        setListener(listener);
    }

    public void setOnConfirmListener(ConfirmDialogListener listener) {
        setListener(listener);
    }

    public void setOnDialogClickListener(ConfirmDialogListener listener) {
        setListener(listener);
    }

    /** The message. */
    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void setMessage(CharSequence message) {
        setContent(message);
    }

    public void setMessage(int resId) {
        setContent(getContext().getString(resId));
    }

    public void setContentText(String content) {
        setContent(content);
    }

    /** Gravity of the message text, e.g. Gravity.CENTER. */
    public void setGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    /** A title above the message; empty hides it. */
    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title == null ? null : title.toString());
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    public void setTitleBackground(int resId) {
        titleView.setBackgroundResource(resId);
    }

    public void setTitleTextColor(int colorResId) {
        titleView.setTextColor(getContext().getResources().getColor(colorResId));
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setRightButtonText(String text) {
        setConfirmText(text);
    }

    /** Background colour (a colour resource) of the confirm button. */
    public void setPrimaryColor(int colorResId) {
        confirmButton.setBackgroundResource(colorResId);
    }

    /** Text colour (a colour resource) of the confirm button. */
    public void setPrimaryTextColor(int colorResId) {
        confirmButton.setTextColor(getContext().getResources().getColor(colorResId));
    }

    /** Shows or hides the cancel button, for dialogs that only inform. */
    protected void setCancelVisible(boolean visible) {
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Rounds the dialog's corners by radiusDp. */
    public void setCornerRadius(int radiusDp) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp,
                getContext().getResources().getDisplayMetrics()));
        rootView.setBackground(background);
    }
}
