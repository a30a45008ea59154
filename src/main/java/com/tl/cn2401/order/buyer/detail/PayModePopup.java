/*
 * A bottom popup that lets the buyer choose online or offline payment, dial a service number, or
 * cancel. showAtBottom dims the host window to half alpha, and the dismiss listener restores full
 * alpha. Every way of closing the popup goes through that listener, including the dismiss() at the
 * start of each click, so the window is never left dimmed. Choices go to an optional
 * PayModeListener. The context must be an Activity because both alpha calls cast it.
 */
package com.tl.cn2401.order.buyer.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.DeviceUtils;

public class PayModePopup extends PopupWindow implements View.OnClickListener {

    /**
     * Label of the dial button; setDialNumber rewrites its text with the formatted number.
     */
    private TextView phoneText;
    private PayModeListener listener;
    /**
     * Number placed after "tel:" in the dial intent; null until setDialNumber is called.
     */
    private String dialNumber;

    private Context context;

    public interface PayModeListener {
        void onPopupDismissed();

        void onOfflinePayClick(View view);

        void onOnlinePayClick(View view);
    }

    public PayModePopup(Context context) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_pay_mode, null, false);
        setContentView(view);
        view.findViewById(R.id.cancelBtn).setOnClickListener(this);
        phoneText = (TextView) view.findViewById(R.id.telBtn);
        phoneText.setOnClickListener(this);
        view.findViewById(R.id.onLineLayout).setOnClickListener(this);
        view.findViewById(R.id.offLineLayout).setOnClickListener(this);
        // A background drawable, here transparent, lets this focusable popup be closed with the
        // back key, while setOutsideTouchable(false) keeps touches outside it from closing it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        setFocusable(true);
        setAnimationStyle(R.style.upDownAnim);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                DeviceUtils.setWindowAlpha((Activity) context, 1);
                if (listener != null) {
                    listener.onPopupDismissed();
                }
            }
        });
    }

    public void setListener(PayModeListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the number for the dial intent and formats it into the dial button's label. Returns
     * this so PayModePresenter can chain show() after it.
     */
    public PayModePopup setDialNumber(String number) {
        this.dialNumber = number;
        if (phoneText != null) {
            phoneText.setText(String.format(context.getString(R.string.pay_mode_dial_service_pre), number));
        }
        return this;
    }

    public void showAtBottom(View view) {
        DeviceUtils.setWindowAlpha((Activity) context, 0.5f);
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Closes the popup before handling the tap, so alpha is restored and onPopupDismissed
        // fires for every button. This includes cancel, which has no case of its own.
        dismiss();
        switch (v.getId()) {
            case R.id.telBtn:
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialNumber));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case R.id.onLineLayout:
                if (listener != null) {
                    listener.onOnlinePayClick(v);
                }
                break;
            case R.id.offLineLayout:
                if (listener != null) {
                    listener.onOfflinePayClick(v);
                }
                break;
            default:
                break;
        }
    }
}
