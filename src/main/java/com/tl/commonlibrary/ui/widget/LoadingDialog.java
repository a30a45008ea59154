/*
 * Shows a progress layout with an optional message in the MyDialog style. The message comes from a
 * constructor or setter, as text or a resource id. It is written to the view only in onCreate, so
 * it must be set before the dialog is first shown.
 */
package com.tl.commonlibrary.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.tl.commonlibrary.R;

public class LoadingDialog extends  Dialog{

    private String message;
    private Context context;
    private TextView messageView;

    public LoadingDialog(Context context,String text) {
        super(context, R.style.MyDialog);
        this.message = text;
        this.context = context;
    }
    /**
     * Ids of 0 or below are ignored and leave the layout's default text, as in setMessageResId.
     */
    public LoadingDialog(Context context,int strId) {
        super(context, R.style.MyDialog);
        this.context = context;
        if(strId > 0 ) {
            message = context.getResources().getString(strId);
        }
    }
    public LoadingDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageResId(int resId) {
        if(resId > 0 ) {
            message = context.getResources().getString(resId);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog);
        messageView = (TextView) findViewById(R.id.tv_hint);
        if(message != null) {
            messageView.setText(message);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
