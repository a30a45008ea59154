/*
 * Popup asking the user to update, where forceUpdate sets the wording of the second button and
 * whether choosing update closes the popup. Clicks are forwarded to an UpdateListener. Back
 * presses are disabled.
 */
package com.tl.cn2401.setting;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.tl.cn2401.R;

import razerdp.basepopup.BasePopupWindow;

public class UpdateVersionPopup extends BasePopupWindow {


    private Button updateNowButton;
    private TextView laterButton;
    /**
     * Read at click time, so setListener may be called after the constructor. While it is null,
     * the update-now button does nothing.
     */
    private UpdateListener listener;

    public void setListener(final UpdateListener listener) {
        this.listener = listener;
    }

    public UpdateVersionPopup(Activity context, final boolean forceUpdate) {
        super(context);
        updateNowButton = (Button) findViewById(R.id.update_now);
        laterButton = (TextView) findViewById(R.id.next_time_again_say);
        setBackPressEnable(false);
        if (forceUpdate) {
            laterButton.setText(R.string.app_update_cancel_force);
        } else {
            laterButton.setText(R.string.app_update_cancel);
        }
        updateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUpdateNow(v);
                    // In forced mode the popup stays on screen after update-now is handled.
                    if (!forceUpdate) {
                        dismiss();
                    }
                }
            }
        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Always reports true, and the popup closes whether or not a listener is set.
                    listener.onLaterClicked(true);
                }
                dismiss();
            }
        });
    }

    @Override
    protected Animation initShowAnimation() {
        // Returning null gives the base window no show animation.
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.update_version_pop);
    }

    @Override
    public View initAnimaView() {
        return null;
    }


    public interface UpdateListener {

        void onUpdateNow(View view);

        void onLaterClicked(boolean neverTips);
    }

}
