/*
 * Adds two listener names and two setter names to ConfirmPopupWindow.
 */
package com.tl.commonlibrary.ui.widget;

import android.content.Context;

/**
 * ConfirmPopupWindow under the name some screens use, with their listener names.
 */
public class ConfirmPopup extends ConfirmPopupWindow {

    public interface OnDialogClickListener extends ConfirmDialog.ConfirmDialogListener {
    }

    public interface OnPopupClickListener extends ConfirmDialog.ConfirmDialogListener {
    }

    public ConfirmPopup(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    /**
     * Each setter replaces the one listener kept by setListener, so the last one set is the one
     * told about taps.
     */
    public void setOnButtonClickListener(ConfirmDialog.ConfirmDialogListener listener) {
        setListener(listener);
    }

    public void setOnPopupClickListener(ConfirmDialog.ConfirmDialogListener listener) {
        setListener(listener);
    }
}
