package com.tl.commonlibrary.ui.widget;

import android.content.Context;

/**
 * A message with a title and the two buttons of ConfirmDialog; its listener is
 * MessageDialog.OnButtonClickListener (onConfirm/onCancel).
 */
public class MessageDialog extends ConfirmDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    public void setContentGravity(int gravity) {
        setGravity(gravity);
    }
}
