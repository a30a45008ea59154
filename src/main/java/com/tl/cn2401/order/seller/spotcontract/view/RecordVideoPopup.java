/*
 * A bottom popup with two text buttons, start and clear, for video recording. Each tap forwards
 * the clicked view to the OnActionListener, if one is set, and then closes the popup. Its panel
 * animates in with a translate animation, and no separate view is given for tap-to-dismiss.
 */
package com.tl.cn2401.order.seller.spotcontract.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.tl.cn2401.R;

public class RecordVideoPopup extends razerdp.basepopup.BasePopupWindow {

    private OnActionListener actionListener;
    private View contentView;
    TextView startVideoBtn;
    TextView clearVideoBtn;
    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }
    public RecordVideoPopup(Activity act) {
        super(act);
        // These lookups rely on the popup's content view already existing once super() returns.
        startVideoBtn = (TextView) findViewById(R.id.start_video);
        clearVideoBtn = (TextView) findViewById(R.id.clear_video);
        startVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(actionListener != null){
                    actionListener.onStartClick(view);
                }
                // Dismissal happens after the callback whether or not a listener is set.
                dismiss();
            }
        });
        clearVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(actionListener != null){
                    actionListener.onClearClick(view);
                }
                dismiss();
            }
        });
    }



    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View onCreatePopupView() {
        contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.popup_record_video, null);

        return contentView;
    }

    @Override
    public View initAnimaView() {
        // Reads contentView, which onCreatePopupView assigns, so the layout must be inflated
        // before the library asks for the animated view.
        return contentView.findViewById(R.id.popup_anima);
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }
    public interface OnActionListener{
        void onStartClick(View view);
        void onClearClick(View view);
    }
}
