/*
 * Shows a centred popup, two thirds of the screen wide, where the user picks supply or demand, and
 * passes the choice to an InformationChooseListener. showAt dims the host window to half opacity.
 * Any dismissal restores full opacity and calls onDismiss. A tap dismisses first and then calls
 * onSupply or onDemand. The context must be an Activity, because the width lookup and the opacity
 * changes cast it.
 */
package com.tl.cn2401.information;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.DeviceUtils;

/**
 * Description : 供需选择对话框
 */
public class InformationChoosePopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private InformationChooseListener listener;

    public InformationChoosePopup(Context context) {
        this.context = context;
        // The multiplication happens before the division, so integer math loses little. Example: a
        // 1080-pixel-wide display gives 1080 * 2 / 3 = 720 pixels.
        setWidth(DeviceUtils.getDisplayMetrics((Activity) context).widthPixels * 2 / 3);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_information_choose, null, false);
        setContentView(view);
        view.findViewById(R.id.demandBtn).setOnClickListener(this);
        view.findViewById(R.id.supplyBtn).setOnClickListener(this);

        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                DeviceUtils.setWindowAlpha((Activity) InformationChoosePopup.this.context, 1f);
                // Reached on every dismissal, including the one onClick triggers. The listener
                // therefore hears onDismiss before onSupply or onDemand.
                if (listener != null) listener.onDismiss();
            }
        });
    }

    public void setListener(InformationChooseListener listener) {
        this.listener = listener;
    }

    public void showAt(View view) {
        DeviceUtils.setWindowAlpha((Activity) context, 0.5f);
        this.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first restores the window opacity before the chosen callback runs, so a
        // dialog opened by that callback does not sit over a dimmed window.
        dismiss();
        switch (v.getId()) {
            case R.id.demandBtn:
                if (listener != null) listener.onDemand(v);
                break;
            case R.id.supplyBtn:
                if (listener != null) listener.onSupply(v);
                break;
            default:
                break;
        }
    }

    public interface InformationChooseListener {
        void onDismiss();

        void onSupply(View view);

        void onDemand(View view);
    }
}
