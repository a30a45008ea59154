/*
 * Fills the layout's title and message from the constructor, decides the button labels, and wires
 * both buttons to notify an optional listener and then dismiss. The three-argument constructor
 * passes null for both labels, which keeps the labels the layout already has.
 */
package com.cn2401.tendere.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.cn2401.tendere.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * A confirm popup: title, message, cancel and confirm. An empty cancel label hides the cancel
 * button. Either button closes the popup after telling the listener.
 */
public class SubmitmPopup extends BasePopupWindow {
    private OnPopClickListener onPopClickListener;

    public SubmitmPopup(Activity context, String title, String content) {
        this(context, title, content, null, null);
    }

    public SubmitmPopup(Activity context, String title, String content, String cancel, String confirm) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) findViewById(R.id.submit_title)).setText(title);
        ((TextView) findViewById(R.id.submit_content)).setText(content);
        // Both views are cast to TextView, so the layout must give these ids to TextView
        // subclasses such as buttons.
        TextView cancelView = (TextView) findViewById(R.id.submit_cancel);
        TextView confirmView = (TextView) findViewById(R.id.submit_confirm);
        // There are three cases for cancel: null keeps the layout's label, an empty string hides
        // the button, and any other text replaces the label.
        if (cancel != null) {
            if (TextUtils.isEmpty(cancel)) {
                cancelView.setVisibility(View.GONE);
            } else {
                cancelView.setText(cancel);
            }
        }
        // Confirm is never hidden: null and empty both keep the layout's label.
        if (!TextUtils.isEmpty(confirm)) {
            confirmView.setText(confirm);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPopClickListener != null) {
                    onPopClickListener.onPopCancelClick(v);
                }
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPopClickListener != null) {
                    onPopClickListener.onPopConfirmClick(v);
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
        return createPopupById(R.layout.popup_submit_tender);
    }

    /**
     * Names the view that the library animates; the id must exist in popup_submit_tender, or
     * findViewById returns null.
     */
    @Override
    public View initAnimaView() {
        return findViewById(R.id.submit_popup_anima);
    }

    public interface OnPopClickListener {
        void onPopConfirmClick(View v);

        void onPopCancelClick(View v);
    }
}
