package com.tl.commonlibrary.ui.widget;

import android.content.Context;

/**
 * The confirm dialog under the name some screens use; its listener is
 * CommonDialog.OnDialogClickListener (onConfirm/onCancel).
 */
public class CommonDialog extends ConfirmDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    public void setContent(int resId) {
        setMessage(resId);
    }
}
