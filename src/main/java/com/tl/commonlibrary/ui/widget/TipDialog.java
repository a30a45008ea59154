package com.tl.commonlibrary.ui.widget;

import android.content.Context;

/**
 * A message with a single button that closes it.
 */
public class TipDialog extends ConfirmDialog {

    public TipDialog(Context context) {
        super(context);
        setCancelVisible(false);
    }
}
