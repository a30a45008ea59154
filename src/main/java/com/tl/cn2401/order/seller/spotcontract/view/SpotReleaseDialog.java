/*
 * Shows a two-choice dialog for picking an official or a personal release, sized in onCreate to
 * the smaller of a fixed dp width and two-thirds of the screen height. Each button closes the
 * dialog first and then reports the choice to the listener set through setListener, if any.
 */
package com.tl.cn2401.order.seller.spotcontract.view;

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


public class SpotReleaseDialog extends Dialog implements View.OnClickListener {
    private TextView officialButton;
    private TextView personalButton;

    private OnReleaseChooseListener listener;

    public SpotReleaseDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_spot_release_choose);

        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        Point outSize = new Point();
        display.getSize(outSize);
        // Takes the smaller of the pixel value DeviceUtils gives for 300dp and two-thirds of the
        // screen height; for example, if 300dp gives 900 and the screen is 1200 tall, the width is
        // 800.
        lp.width = Math.min(DeviceUtils.dpToPx(300, getContext()), (int) (outSize.y * 2.0 / 3.0));
        window.setAttributes(lp);


        officialButton = findViewById(R.id.officialReleaseBtn);
        personalButton = findViewById(R.id.personalReleaseBtn);

        officialButton.setOnClickListener(this);
        personalButton.setOnClickListener(this);
    }

    public void setListener(OnReleaseChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.officialReleaseBtn) {
            // Dismissing before the callback means the listener always runs with the dialog
            // already closed; a null listener only closes it.
            dismiss();
            if (listener != null) {
                listener.onOfficialReleaseClick(v);
            }
        } else if (v.getId() == R.id.personalReleaseBtn) {
            dismiss();
            if (listener != null) {
                listener.onPersonalReleaseClick(v);
            }
        }
    }

    public interface OnReleaseChooseListener {

        void onOfficialReleaseClick(View v);

        void onPersonalReleaseClick(View v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also dismisses when the window detaches, so the dialog does not stay showing once it is
        // gone from the window.
        dismiss();
    }
}
