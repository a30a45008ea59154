/*
 * Shows a dialog with three choices of promotion form and reports the tapped one to an optional
 * ChooseListener. onCreate sets the layout, sizes the window and wires the three buttons; each
 * click dismisses the dialog before calling the matching listener method.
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

/**
 * display dialog of promotion create form chooser
 */

public class PromotionChooseDialog extends Dialog implements View.OnClickListener{

    private ChooseListener listener;
    private TextView infoFormBtn;
    private TextView assessmentFormBtn;
    private TextView offerFormBtn;

    /**
     * Uses the MyDialog style from resources.
     */
    public PromotionChooseDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_promotion_choose);
        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        Point size = new Point();
        display.getSize(size);
        // Example: if dpToPx gives 900 and the screen height is 1200, the cap is 800 and the width
        // becomes 800; on a taller screen the 300 dp width stands.
        int width = DeviceUtils.dpToPx(300, getContext());
        // cap the width at two thirds of the screen height.
        layoutParams.width = Math.min(width, (int) (((double)size.y * 2/3)));
        window.setAttributes(layoutParams);
        infoFormBtn = findViewById(R.id.infoFormBtn);
        assessmentFormBtn = findViewById(R.id.assessmentFormBtn);
        offerFormBtn = findViewById(R.id.offerFormBtn);
        infoFormBtn.setOnClickListener(this);
        assessmentFormBtn.setOnClickListener(this);
        offerFormBtn.setOnClickListener(this);
    }

    /**
     * May be null or set late; clicks with no listener only dismiss.
     */
    public void setListener(ChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the dialog is closed before the listener runs; other view ids
        // do nothing.
        if (v.getId() == R.id.infoFormBtn) {
            dismiss();
            if (listener != null) {
                listener.onInfoFormSelected(v);
            }
        }else if (v.getId() == R.id.assessmentFormBtn) {
            dismiss();
            if (listener != null) {
                listener.onAssessmentFormSelected(v);
            }
        } else if (v.getId() == R.id.offerFormBtn) {
            dismiss();
            if (listener != null) {
                listener.onOfferFormSelected(v);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismiss();
    }

    /**
     * One callback per button, each given the tapped view.
     */
    public interface ChooseListener{
        void onInfoFormSelected(View v);
        void onAssessmentFormSelected(View v);
        void onOfferFormSelected(View v);
    }
}
