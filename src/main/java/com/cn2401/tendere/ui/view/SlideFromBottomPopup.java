/*
 * Builds a full-screen popup from its own layout and wires its two buttons in the constructor,
 * after super has created that layout; the animated part slides up when shown. Each button tells
 * the listener, if one is set, and then dismisses, so the listener need not close the popup
 * itself.
 */
package com.cn2401.tendere.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.cn2401.tendere.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * A sheet from the bottom offering to choose a video (onPopConfirmClick) or to cancel
 * (onPopCancelClick).
 */
public class SlideFromBottomPopup extends BasePopupWindow {
    private OnPopClickListener onPopClickListener;

    public SlideFromBottomPopup(Activity context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.slide_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPopClickListener != null) {
                    onPopClickListener.onPopConfirmClick(v);
                }
                dismiss();
            }
        });
        findViewById(R.id.slide_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPopClickListener != null) {
                    onPopClickListener.onPopCancelClick(v);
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
        // Moves the animated view from 500 pixels below its place up to its place over 200 ms; the
        // offset is in raw pixels, not dp.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 500, 0);
        animation.setDuration(200);
        return animation;
    }

    @Override
    public View getClickToDismissView() {
        // No view is given for tap-to-dismiss, so within this class only the two buttons close it.
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_slide_bottom_tender);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.slide_popup_anima);
    }

    public interface OnPopClickListener {
        void onPopConfirmClick(View v);

        void onPopCancelClick(View v);
    }
}
