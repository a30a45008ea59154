/*
 * Shows a one-wheel picker over the whole screen. The constructor wires the wheel and both buttons
 * right after super, which has already built the layout from onCreatePopupView, so findViewById
 * finds the layout's children. The caller then sets a listener: confirm hands it the chosen
 * string, cancel hands it the tapped view, and both buttons close the popup whether or not a
 * listener is set.
 */
package com.cn2401.tendere.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.cn2401.tendere.R;
import com.cn2401.tendere.ui.view.loopview.LoopView;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * A popup with one wheel of texts; confirm reports the text the wheel stands on.
 */
public class DialogOneWheelViewPop extends BasePopupWindow {
    private OnPopClickListener onPopClickListener;

    public DialogOneWheelViewPop(Activity context, final List<String> items) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final LoopView wheel = (LoopView) findViewById(R.id.one_wheel);
        wheel.setItems(items);
        wheel.setInitPosition(0);
        findViewById(R.id.one_wheel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPopClickListener != null) {
                    onPopClickListener.onPopCancelClick(v);
                }
                dismiss();
            }
        });
        findViewById(R.id.one_wheel_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list has no item to pick, so confirm then only closes; otherwise the
                // wheel's selected index is looked up in the same list object it was given, so
                // changing that list after construction changes which string an index maps to.
                if (onPopClickListener != null && !items.isEmpty()) {
                    onPopClickListener.onPopConfirmClick(items.get(wheel.getSelectedItem()));
                }
                dismiss();
            }
        });
    }

    public void setOnPopClickListener(OnPopClickListener onPopClickListener) {
        this.onPopClickListener = onPopClickListener;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_one_wheel_tender);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.one_wheel_popup_anima);
    }

    public interface OnPopClickListener {
        void onPopConfirmClick(String item);

        void onPopCancelClick(View view);
    }
}
