/*
 * Non-cancelable dialog showing the pay_exception layout. Its sure button dismisses it and then
 * notifies an optional OnSureClickListener.
 */
package com.tl.libpay.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.tool.DeviceUtils;

public class PayExceptionDialog extends Dialog implements View.OnClickListener {

    private TextView sureButton;
    private OnSureClickListener listener;


    public PayExceptionDialog(Context context) {
        super(context,R.style.MyDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_exception);

        Window window = getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        Point size = new Point();
        d.getSize(size);
        // Width is the smaller of 300dp and two thirds of the display height. size.y*2/3 is
        // integer division done before the conversion, so a height of 1920 gives 1280; if dpToPx
        // returns 900 for 300dp, 900 is used.
        p.width = Math.min(DeviceUtils.dpToPx(300, getContext()), Double.valueOf(size.y * 2 / 3).intValue());
        window.setAttributes(p);

        sureButton = (TextView) findViewById(R.id.sureBtn);
        sureButton.setOnClickListener(this);
        // Blocks back-key dismissal, so the sure button is the way to close the dialog.
        setCancelable(false);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sureBtn) {
            dismiss();
            if (listener != null) {
                listener.onSureClick(v);
            }
        }
    }

    public interface OnSureClickListener {
        void onSureClick(View view);
    }
}
