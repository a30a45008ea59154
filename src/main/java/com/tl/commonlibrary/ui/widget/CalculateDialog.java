package com.tl.commonlibrary.ui.widget;

import android.content.Context;

/**
 * Shows how an amount is calculated: a title, the formula and a single button that closes it.
 */
public class CalculateDialog extends ConfirmDialog {

    public CalculateDialog(Context context) {
        super(context);
        setCancelVisible(false);
    }
}
