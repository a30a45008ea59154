package com.cn2401.tendere.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.cn2401.tendere.R;

/**
 * A small dialog with a spinner and a message, shown while a request runs.
 */
public class WaitingDialog extends Dialog {
    private TextView message;
    private String info;

    public WaitingDialog(Context context) {
        super(context, R.style.WaitingDialog_tender);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_waiting_tender);
        message = (TextView) findViewById(R.id.waiting_message);
        message.setText(info);
    }

    /**
     * Shows the dialog with this message, or updates the message when it is already showing.
     */
    public void showInfo(String info) {
        this.info = info;
        if (message != null) {
            message.setText(info);
        }
        if (!isShowing()) {
            show();
        }
    }
}
