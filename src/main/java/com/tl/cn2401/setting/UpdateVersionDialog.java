/*
 * Shows an app update prompt with an update button and a later button, and reports clicks to an
 * UpdateListener. The forceUpdate flag changes the later button's label and keeps the dialog open
 * after the update click. The dialog cannot be cancelled with back or by touching outside, so the
 * user closes it only through its buttons.
 */
package com.tl.cn2401.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tl.cn2401.R;

/**
 * 更新APP版本对话框
 */

public class UpdateVersionDialog extends Dialog implements View.OnClickListener {

    private UpdateListener listener;
    private Button updateButton;
    private TextView laterButton;
    /**
     * Must be set before the dialog is first shown for the label to reflect it, since onCreate
     * reads it once to choose the text. The click handlers read it at click time.
     */
    private boolean forceUpdate;

    /**
     * 更新监听器
     */
    public interface UpdateListener {
        void onUpdateClicked(View v);

        void onLaterClicked(boolean dialogCancel);
    }

    public UpdateVersionDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_version_pop);
        updateButton = (Button) findViewById(R.id.update_now);
        laterButton = (TextView) findViewById(R.id.next_time_again_say);

        if (forceUpdate) {
            laterButton.setText(R.string.app_update_cancel_force);
        } else {
            laterButton.setText(R.string.app_update_cancel);
        }

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUpdateClicked(v);
                    // A forced update keeps the dialog open after the click. Without a listener,
                    // the update button does nothing at all.
                    if (!forceUpdate) {
                        dismiss();
                    }
                }
            }
        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLaterClicked(true);
                }
                // Dismissal happens even when no listener is set, so this button always closes the
                // dialog.
                dismiss();
            }
        });

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 设置是否强制更新
     */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

}
