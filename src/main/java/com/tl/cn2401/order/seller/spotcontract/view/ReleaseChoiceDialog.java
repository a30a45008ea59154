/*
 * A dialog with two buttons for choosing an official or a personal release. onCreate inflates the
 * layout, limits the window width, and wires both buttons to a single onClick. That handler closes
 * the dialog and then calls the matching method on the listener, if one is set. The dialog also
 * closes itself when detached from its window.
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

public class ReleaseChoiceDialog extends Dialog implements View.OnClickListener{
    private OnReleaseChoiceListener listener;
    private TextView officialBtn;
    private TextView personalBtn;
    public ReleaseChoiceDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_spot_release_choose);

        Window window = getWindow();
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        Point size = new Point();
        d.getSize(size);
        int dialogWidth = DeviceUtils.dpToPx(300, getContext());
        // The width is the smaller of 300 dp and two-thirds of the screen height. At density 3 on
        // a 1920 px tall screen, that is min(900, 1280) = 900 px.
        lp.width = Math.min(dialogWidth, (int)(size.y*2.0/3));
        window.setAttributes(lp);

        officialBtn = (TextView)findViewById(R.id.officialReleaseBtn);
        personalBtn = (TextView)findViewById(R.id.personalReleaseBtn);

        officialBtn.setOnClickListener(this);
        personalBtn.setOnClickListener(this);
    }

    public void setListener(OnReleaseChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.officialReleaseBtn){
            // Dismisses first, so the listener runs with the dialog already closing and may open
            // another screen.
            dismiss();
            if(listener != null){
                listener.onOfficialClick(view);
            }
        }else if(view.getId() == R.id.personalReleaseBtn){
            dismiss();
            if(listener != null){
                listener.onPersonalClick(view);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closing on detach keeps a showing dialog from outliving the window it was attached to.
        dismiss();
    }

    public interface OnReleaseChoiceListener{
        void onOfficialClick(View v);
        void onPersonalClick(View v);
    }
}
