/*
 * Shows a dialog with three form choices and reports the chosen one through OnFormChosenListener.
 * onCreate sizes the window and wires the three buttons. Each click dismisses the dialog and then
 * calls the matching listener method; with no listener set, a click only dismisses.
 */
package com.tl.cn2401.enterprise.promotion.chooser;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.DeviceUtils;

public class ChooseFormDialog extends Dialog implements View.OnClickListener {

    private TextView infoFormView;
    private TextView assessmentFormView;
    private TextView offerFormView;

    private OnFormChosenListener listener;

    public ChooseFormDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_promotion_choose);
        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        Point size = new Point();
        display.getSize(size);

        // The width is the smaller of 300dp and two thirds of the display height. With a display
        // 1920px tall the cap is 1280px, so 300dp is used unless it converts to more than that.
        int maxWidth = (int) (2d * size.y / 3);
        p.width = Math.min(DeviceUtils.dpToPx(300, getContext()), maxWidth);
        window.setAttributes(p);     //设置生效

        infoFormView = (TextView) findViewById(R.id.infoFormBtn);
        assessmentFormView = (TextView) findViewById(R.id.assessmentFormBtn);
        offerFormView = (TextView) findViewById(R.id.offerFormBtn);

        infoFormView.setOnClickListener(this);
        assessmentFormView.setOnClickListener(this);
        offerFormView.setOnClickListener(this);
    }

    public void setListener(OnFormChosenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.infoFormBtn) {
            dismiss();
            if (listener != null) {
                listener.onInfoFormClick(v);
            }
        } else if (v.getId() == R.id.assessmentFormBtn) {
            dismiss();
            if (listener != null) {
                listener.onAssessmentFormClick(v);
            }
        } else if (v.getId() == R.id.offerFormBtn) {
            dismiss();
            if (listener != null) {
                listener.onOfferFormClick(v);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing a dialog that is no longer showing has no effect, so this call changes
        // nothing after a button click has already dismissed it.
        dismiss();
    }

    /**
     * Each method receives the clicked button view.
     */
    public static interface OnFormChosenListener {
        public void onInfoFormClick(View view);

        public void onAssessmentFormClick(View view);

        public void onOfferFormClick(View view);
    }
}
