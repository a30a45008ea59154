package com.tl.commonlibrary.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.tl.commonlibrary.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The confirm question as a popup over the screen: a message, cancel on the left and confirm on
 * the right. A tap on either button dismisses the popup and then tells the listener, as
 * ConfirmDialog does. Setters work before and after showPopupWindow().
 */
public class ConfirmPopupWindow extends BasePopupWindow implements View.OnClickListener {

    public interface ConfirmListener extends ConfirmDialog.ConfirmDialogListener {
    }

    public interface OnConfirmClickListener extends ConfirmDialog.ConfirmDialogListener {
    }

    public interface OnConfirmListener extends ConfirmDialog.ConfirmDialogListener {
    }

    protected final Context context;
    private TextView contentView;
    private TextView cancelButton;
    private TextView confirmButton;
    private ConfirmDialog.ConfirmDialogListener listener;

    /**
     * @param cancelable whether the back key closes the popup
     */
    public ConfirmPopupWindow(Context context, boolean cancelable) {
        super((Activity) context);
        this.context = context;
        contentView = (TextView) findViewById(R.id.confirmContentTView);
        cancelButton = (TextView) findViewById(R.id.confirmCancelBtn);
        confirmButton = (TextView) findViewById(R.id.confirmOkBtn);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        setBackPressEnable(cancelable);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_confirm);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.confirmRootLayout);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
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

    public void setListener(ConfirmDialog.ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void setOnConfirmListener(ConfirmDialog.ConfirmDialogListener listener) {
        setListener(listener);
    }

    public void setOnConfirmClickListener(ConfirmDialog.ConfirmDialogListener listener) {
        setListener(listener);
    }

    /** The message. */
    public void setContent(String content) {
        contentView.setText(content);
    }

    /** The message in the given colour (a colour value). */
    public void setContent(String content, int color) {
        setContent(content);
        contentView.setTextColor(color);
    }

    public void setMessage(String message) {
        setContent(message);
    }

    public void setMessage(int resId) {
        setContent(context.getString(resId));
    }

    public void setHintText(String text) {
        setContent(text);
    }

    /** Text and colour (a colour value) of the left button. */
    public void setCancelButton(String text, int color) {
        cancelButton.setText(text);
        cancelButton.setTextColor(color);
    }

    /** Text and colour (a colour value) of the right button. */
    public void setConfirmButton(String text, int color) {
        confirmButton.setText(text);
        confirmButton.setTextColor(color);
    }
}
