/*
 * Shows a small dialog offering a choice between publishing text or images. onCreate sets the
 * layout, sizes the window width and wires both buttons to this dialog. onClick dismisses first
 * and then tells the optional ChooseListener which option was picked. Detaching from the window
 * also dismisses the dialog.
 */
package com.tl.demand.demand.publish.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.demand.R;

/**
 * 发布文字和图片的选择
 */
public class PublishChooseDialog extends Dialog implements View.OnClickListener {
    /**
     * Optional listener; when it is null, a tap only closes the dialog.
     */
    private ChooseListener listener;
    private TextView textButton;
    private TextView imageButton;

    public PublishChooseDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_demand_publish_choose);
        int windowWidth = 0;
        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        Point point = new Point();
        display.getSize(point);
        // The width is the smaller of 300dp and two thirds of the display height (point.y). E.g.
        // if 300dp comes to 900px and the height is 1920, the width is min(900, 1280) = 900.
        windowWidth = Math.min(DeviceUtils.dpToPx(300, getContext()),
                (int) (point.y * 2.0 / 3));
        layoutParams.width = windowWidth;
        window.setAttributes(layoutParams);
        textButton = (TextView) findViewById(R.id.textBtn);
        imageButton = (TextView) findViewById(R.id.imageBtn);
        textButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
    }

    public void setListener(ChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, so a listener that opens a new screen
        // does not leave this dialog on top.
        if (v.getId() == R.id.textBtn) {
            dismiss();
            if (listener != null) {
                listener.onTextChosen(v);
            }
        } else if (v.getId() == R.id.imageBtn) {
            dismiss();
            if (listener != null) {
                listener.onImageChosen(v);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing on detach keeps the dialog from staying attached once its window goes away.
        dismiss();
    }

    public interface ChooseListener {
        void onTextChosen(View v);

        void onImageChosen(View v);
    }
}
